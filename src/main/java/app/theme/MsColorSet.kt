package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's colour set: a dark flag plus 32 colours, in the order of the decompiled MsColors.java
 * (which kept them as packed longs that Kotlin callers cannot read as Color). Being a data class,
 * equals, hashCode and toString cover every field.
 */
@Immutable
data class MsColors(
    val isDark: Boolean,
    val canvas: Color,
    val surface: Color,
    val surface2: Color,
    val surface3: Color,
    val fg: Color,
    val fg2: Color,
    val fgMuted: Color,
    val line: Color,
    val lineStrong: Color,
    val accent: Color,
    val accentSolid: Color,
    val accentHover: Color,
    val accentText: Color,
    val accentSoft: Color,
    val accentSoft2: Color,
    val accentOnDark: Color,
    val good: Color,
    val goodSoft: Color,
    val goodText: Color,
    val warn: Color,
    val warnSoft: Color,
    val warnText: Color,
    val danger: Color,
    val dangerSoft: Color,
    val dangerText: Color,
    val night: Color,
    val night2: Color,
    val night3: Color,
    val nightLine: Color,
    val nightMuted: Color,
    val shadow: Color,
    val ring: Color,
) {
    // Names the component kit and the screens read. Each is one of the colours above under the
    // caller's name, so both schemes stay defined in one place. The palette has no blue, so the
    // info tones are the neutral ones.
    val background: Color get() = canvas
    val bg2: Color get() = surface2
    val surfaceVariant: Color get() = surface2
    val surfaceMuted: Color get() = surface2
    val surfaceAlt: Color get() = surface2
    val barBackground: Color get() = surface2
    val inverseSurface: Color get() = night
    val heroBackground: Color get() = night
    val heroTextMuted: Color get() = nightMuted
    val scrim: Color get() = night
    val text: Color get() = fg
    val textPrimary: Color get() = fg
    val primaryText: Color get() = fg
    val textSecondary: Color get() = fg2
    val secondaryText: Color get() = fg2
    val textSoft: Color get() = fg2
    val fgSoft: Color get() = fg2
    val textTertiary: Color get() = fgMuted
    val textMuted: Color get() = fgMuted
    val mutedText: Color get() = fgMuted
    val muted: Color get() = fgMuted
    val fg3: Color get() = fgMuted
    val iconMuted: Color get() = fgMuted
    val hint: Color get() = fgMuted
    val divider: Color get() = line
    val separator: Color get() = line
    val borderSoft: Color get() = line
    val border: Color get() = lineStrong
    val borderStrong: Color get() = accent
    val track: Color get() = surface3
    val primary: Color get() = accent
    val credit: Color get() = accent
    val brandDeep: Color get() = accentText
    val highlight: Color get() = accentSoft
    val selectedBackground: Color get() = accentSoft
    val primarySoft: Color get() = accentSoft
    val onPrimarySoft: Color get() = accentText
    val onAccentSoft: Color get() = accentText
    val onAccent: Color get() = Color.White
    val success: Color get() = good
    val successSoft: Color get() = goodSoft
    val successText: Color get() = goodText
    val onSuccess: Color get() = Color.White
    val warning: Color get() = warn
    val warningSoft: Color get() = warnSoft
    val warningText: Color get() = warnText
    val onWarning: Color get() = Color.White
    val onDanger: Color get() = Color.White
    val info: Color get() = fg2
    val infoSoft: Color get() = surface2
    val infoText: Color get() = fg2
    val onInfo: Color get() = Color.White
}

/** The name the component kit uses for [MsColors]. */
typealias AppColors = MsColors
