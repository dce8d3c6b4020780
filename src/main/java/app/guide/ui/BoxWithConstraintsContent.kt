/*
 * Draws the guide overlay on a full-screen canvas, blocks touches on the four areas around the
 * target rectangle, and places the step's tooltip in the free space above or below it. The
 * animatables and the shape state go only to the remembered SpotlightPainter. The pixel rectangle
 * `insets` sets both the blocker areas and the tooltip's position. `density` converts those pixel
 * values into the dp that the size and padding modifiers take.
 */
package app.guide.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Overlay content: draws the highlight canvas, fills the four areas around the target bounds
 * and places the step's tooltip below or above them.
 */
@Composable
fun BoxWithConstraintsScope.BoxWithConstraintsContent(
    color: Color,
    start: Animatable<Float, AnimationVector1D>,
    center: Animatable<Float, AnimationVector1D>,
    end: Animatable<Float, AnimationVector1D>,
    bottom: Animatable<Float, AnimationVector1D>,
    cornerRadius: Float,
    backgroundColor: Color,
    shape: State<Float>,
    density: Density,
    insets: Rect,
    controller: StepController,
    step: ShareFormat
) {
    // These are pixel sizes from the box constraints, in the same units as `insets`. Everything
    // below works in pixels and converts to dp only at the modifiers.
    val screenWidth = constraints.maxWidth.toFloat()
    val screenHeight = constraints.maxHeight.toFloat()

    // The painter is rebuilt only when one of the remember keys changes. `density` and `insets`
    // are not keys because the painter never receives them.
    Canvas(
        Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
        remember(color, start, center, end, bottom, cornerRadius, backgroundColor, shape) {
            SpotlightPainter(color, start, center, end, bottom, cornerRadius, backgroundColor, shape)
        }
    )

    // Areas above, below, left and right of the target bounds
    with(density) {
        // The top area runs from y 0 to the target's top. Its height is clamped at 0 when the
        // target starts above the screen.
        TouchBlocker(
            Modifier.offset { IntOffset.Zero }
                .size(screenWidth.toDp(), insets.top.coerceAtLeast(0f).toDp())
        )
        // The bottom area starts at the target's bottom edge. With a screen height of 2000 px and
        // a bottom of 600 px, its height is 1400 px.
        TouchBlocker(
            Modifier.offset { IntOffset(0, insets.bottom.roundToInt()) }
                .size(screenWidth.toDp(), (screenHeight - insets.bottom).coerceAtLeast(0f).toDp())
        )
        // The side areas cover only the target's vertical range. A top of 400 px and a bottom of
        // 600 px give 200 px. This height is not clamped.
        val targetHeight = insets.bottom - insets.top
        TouchBlocker(
            Modifier.offset { IntOffset(0, insets.top.roundToInt()) }
                .size(insets.left.coerceAtLeast(0f).toDp(), targetHeight.toDp())
        )
        // The right area starts at the target's right edge and reaches the screen edge. Its width
        // is clamped at 0.
        TouchBlocker(
            Modifier.offset { IntOffset(insets.right.roundToInt(), insets.top.roundToInt()) }
                .size((screenWidth - insets.right).coerceAtLeast(0f).toDp(), targetHeight.toDp())
        )
    }

    // A target centred at y 500 on a 2000 px screen gives 500 < 1000, so the tooltip goes below
    // the target.
    val isTargetInUpperHalf = insets.center.y < screenHeight / 2f
    val indicatorPadding = 16.dp
    val horizontalPadding = Modifier.padding(horizontal = indicatorPadding)

    // The tooltip keeps a 14.dp gap from the target bounds
    if (isTargetInUpperHalf) {
        // The top padding is the target's bottom plus the 14.dp gap, converted back to dp. At
        // density 2 with a bottom of 600 px, this is 628 px, or 314 dp.
        Box(
            Modifier.fillMaxWidth()
                .padding(top = with(density) { (14.dp.toPx() + insets.bottom).toDp() })
                .then(horizontalPadding)
        ) {
            GuideTooltip(controller, step)
        }
    } else {
        // The bottom padding is measured up from the screen's bottom edge. At density 2, a 2000 px
        // screen with a top of 1500 px gives 500 + 28 = 528 px.
        Box(
            Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = with(density) { (14.dp.toPx() + (screenHeight - insets.top)).toDp() })
                .then(horizontalPadding)
        ) {
            GuideTooltip(controller, step)
        }
    }
}
