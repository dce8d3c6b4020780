package app.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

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
