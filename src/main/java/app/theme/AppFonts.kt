package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.evnelor.ai.R

/**
 * Font families and the typography local (from AppTypography.java, whose obfuscated Compose calls
 * Kotlin rewrites here).
 */
object AppTypography {
    // Regular, medium and semibold files pair with weights 400, 500 and 600; mono uses 400 and 500.
    val interFontFamily = FontFamily(
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semibold, FontWeight.SemiBold),
    )
    val geistMonoFontFamily = FontFamily(
        Font(R.font.geist_mono_regular, FontWeight.Normal),
        Font(R.font.geist_mono_medium, FontWeight.Medium),
    )

    // Text is centred in its line height and not trimmed, so rows of mixed sizes line up.
    val defaultLineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)

    /** The decompiled name of [LocalMsTypography]; the same local, not a second one. */
    val textStyleCache get() = LocalMsTypography
}

val geistMonoFontFamily: FontFamily get() = AppTypography.geistMonoFontFamily

/**
 * One text style of the scale: whole-sp size and line height, letter spacing in em, Inter unless
 * another family is given, and no extra font padding.
 */
fun tyStyle(
    size: Int,
    lineHeight: Int,
    weight: FontWeight = FontWeight.Normal,
    letterSpacing: Double = 0.0,
    fontFamily: FontFamily = AppTypography.interFontFamily,
): TextStyle = TextStyle(
    fontSize = size.sp,
    lineHeight = lineHeight.sp,
    fontWeight = weight,
    fontFamily = fontFamily,
    // Spacing is narrowed to float before conversion.
    letterSpacing = letterSpacing.toFloat().em,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = AppTypography.defaultLineHeightStyle,
)

/** The typography scale MsTheme provides; outside MsTheme it holds the default scale. */
val LocalMsTypography = staticCompositionLocalOf { MsType() }

/** The name MsThemeKt.java and some screens use for [MsType]. */
typealias MsTypography = MsType
