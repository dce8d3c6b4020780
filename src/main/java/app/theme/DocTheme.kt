package app.theme

import androidx.compose.ui.graphics.Color

// Warna dokumen; teks punya varian terang dan gelap.
data class DocTheme(
    val graphic: Color,
    val solid: Color,
    val text: Color,
    val textDark: Color,
) {
    /**
     * Only the text colour follows dark mode; graphic and solid never switch.
     */
    fun resolve(colors: MsColors): Color = if (colors.isDark) textDark else text

    // Names the chips and badges read: the graphic colour and the resolved text colour.
    val accent: Color get() = graphic
    fun contentColor(colors: MsColors): Color = resolve(colors)
}
