/*
 * Defines the app's typography scale as a data class whose constructor defaults build each style
 * with tyStyle from a size, line height, and optional weight, letter spacing and font family. Mono
 * and monoLarge are the only styles that use the Geist mono family. A screen or theme can replace
 * any style through named arguments or copy. The alias getters are computed on each read, so a
 * replaced base style is picked up by every alias that points to it.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

// Skala tipografi aplikasi.
data class MsType(
    val h1: TextStyle = tyStyle(28, 34, FontWeight.SemiBold, -0.025),
    val h2: TextStyle = tyStyle(23, 29, FontWeight.SemiBold, -0.02),
    val h3: TextStyle = tyStyle(18, 24, FontWeight.SemiBold, -0.015),
    val title: TextStyle = tyStyle(15, 20, FontWeight.SemiBold, -0.01),
    val body: TextStyle = tyStyle(15, 22),
    val bodyMedium: TextStyle = tyStyle(15, 22, FontWeight.Medium),
    val small: TextStyle = tyStyle(13, 18),
    val smallMedium: TextStyle = tyStyle(13, 18, FontWeight.Medium),
    val smallStrong: TextStyle = tyStyle(13, 18, FontWeight.SemiBold),
    val tiny: TextStyle = tyStyle(12, 16),
    val label: TextStyle = tyStyle(12, 16, FontWeight.SemiBold),
    val button: TextStyle = tyStyle(15, 20, FontWeight.SemiBold, -0.005),
    val buttonSmall: TextStyle = tyStyle(14, 18, FontWeight.SemiBold),
    val mono: TextStyle = tyStyle(
        size = 11, lineHeight = 14, weight = FontWeight.Medium,
        letterSpacing = 0.04, fontFamily = geistMonoFontFamily,
    ),
    val monoLarge: TextStyle = tyStyle(
        size = 13, lineHeight = 16, weight = FontWeight.Medium,
        letterSpacing = 0.02, fontFamily = geistMonoFontFamily,
    ),
    val figure: TextStyle = tyStyle(22, 26, FontWeight.SemiBold, -0.02),
    val reading: TextStyle = tyStyle(
        size = 16, lineHeight = 26,
    ),
) {
    // Names the kit and the screens read, each one of the styles above.
    val display: TextStyle get() = h1
    /**
     * Headline and titleLarge both return h2, so replacing h2 changes both at once.
     */
    val headline: TextStyle get() = h2
    val titleLarge: TextStyle get() = h2
    val titleMedium: TextStyle get() = h3
    val sectionTitle: TextStyle get() = h3
    /**
     * CardTitle at the end of the list also returns title.
     */
    val titleSmall: TextStyle get() = title
    val bodyStrong: TextStyle get() = bodyMedium
    val input: TextStyle get() = body
    val bodySmall: TextStyle get() = small
    val subtitle: TextStyle get() = small
    val labelStrong: TextStyle get() = smallStrong
    val link: TextStyle get() = smallStrong
    /**
     * Caption, helper, meta and microcopy all return tiny, which is size 12 with line height 16.
     */
    val caption: TextStyle get() = tiny
    val helper: TextStyle get() = tiny
    val meta: TextStyle get() = tiny
    val microcopy: TextStyle get() = tiny
    /**
     * LabelSmall and badge return label, which is tiny's size with SemiBold weight.
     */
    val labelSmall: TextStyle get() = label
    val badge: TextStyle get() = label
    /**
     * Overline is the mono style, size 11 with spaced letters, not a sans style.
     */
    val overline: TextStyle get() = mono
    val cardTitle: TextStyle get() = title
}
