/*
 * Shrinks a composable to 0.96 scale while it is pressed, and reads press state from the given
 * interaction source. EffectModifiers.pressScale calls modify inside composed, so each use site
 * keeps its own flag and animation. Press, release and cancel events update a pressed flag, and
 * the scale animates toward its target over 150 ms.
 */
package app.theme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

// scale(.96) saat ditekan.
class PressScaleModifier(
    val interactionSource: MutableInteractionSource,
    val enabled: Boolean,
) {
    @Composable
    fun modify(q: Modifier): Modifier {
        val pressed = remember { mutableStateOf(false) }
        // Keyed on the source, so a new interaction source restarts collection. Other interaction
        // types leave the flag unchanged.
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> pressed.value = true
                    is PressInteraction.Release, is PressInteraction.Cancel -> pressed.value = false
                }
            }
        }
        val reduce = LocalReduceMotion.current
        // When disabled or under reduce-motion the target stays 1f, so the flag still changes but
        // nothing shrinks.
        val scale by animateFloatAsState(
            targetValue = if (pressed.value && enabled && !reduce) 0.96f else 1f,
            animationSpec = tween(150, easing = EffectModifiers.pressSpec),
            label = "press",
        )

        return q.graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
    }
}
