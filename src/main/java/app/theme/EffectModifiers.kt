package app.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

object EffectModifiers {
    // Kurva easing untuk animasi tekan.
    val pressSpec: CubicBezierEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

    // Masuk bertahap per indeks (fade + naik + blur); tanpa blur dan geser saat reduce-motion.
    fun Modifier.pulse(index: Int): Modifier = composed {
        // composed gives each element its own remembered state.
        PulseModifier(index).modify(this)
    }

    // scale(.96) saat ditekan.
    fun Modifier.pressScale(
        interactionSource: MutableInteractionSource,
        enabled: Boolean,
    ): Modifier = composed {
        // Pressed state lives in remember inside modify(), so this object is recreated freely.
        PressScaleModifier(interactionSource, enabled).modify(this)
    }
}

/** The screens' side margins (20 dp) with [top] dp above, as the draft and payment screens call it. */
fun Modifier.screenPadding(top: Int): Modifier =
    this.then(Modifier.padding(start = 20.dp, end = 20.dp, top = top.dp))
