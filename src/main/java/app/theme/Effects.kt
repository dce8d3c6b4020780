package app.theme

import androidx.compose.animation.core.Easing
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Top-level forms of the EffectModifiers members, which callers import as app.theme.pressScale
// and app.theme.pulse.
fun Modifier.pressScale(interactionSource: MutableInteractionSource, enabled: Boolean): Modifier =
    with(EffectModifiers) { pressScale(interactionSource, enabled) }

fun Modifier.pressEffect(interactionSource: MutableInteractionSource, enabled: Boolean): Modifier =
    pressScale(interactionSource, enabled)

fun Modifier.pulse(index: Int): Modifier = with(EffectModifiers) { pulse(index) }

// The app's one motion curve (EffectModifiers.pressSpec) under the names callers use.
val AppEasing: Easing get() = EffectModifiers.pressSpec
val StandardEasing: Easing get() = EffectModifiers.pressSpec
val EmphasizedEasing: Easing get() = EffectModifiers.pressSpec
val MsEasing: Easing get() = EffectModifiers.pressSpec
val motionEasing: Easing get() = EffectModifiers.pressSpec

object Motion {
    val easing: Easing get() = EffectModifiers.pressSpec
}

/** A low shadow tinted with the scheme's shadow colour, for cards and chips on the canvas. */
fun Modifier.softShadow(shape: Shape): Modifier = composed {
    val shadow = LocalMsColors.current.shadow
    shadow(2.dp, shape, clip = false, ambientColor = shadow.copy(alpha = 0.08f), spotColor = shadow.copy(alpha = 0.12f))
}

fun Modifier.cardShadow(shape: Shape): Modifier = softShadow(shape)

/** A wider shadow in the accent colour under primary buttons. */
fun Modifier.accentGlow(shape: Shape): Modifier = composed {
    val accent = LocalMsColors.current.accent
    shadow(6.dp, shape, clip = false, ambientColor = accent.copy(alpha = 0.25f), spotColor = accent.copy(alpha = 0.35f))
}
