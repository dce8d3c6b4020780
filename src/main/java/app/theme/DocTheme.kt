package app.theme

import androidx.compose.ui.graphics.Color

// Warna dokumen; teks punya varian terang dan gelap.
internal data class DocTheme(
    val graphic: Color,
    val solid: Color,
    val text: Color,
    val textDark: Color,
) {
    /**
     * Only the text colour follows dark mode; graphic and solid never switch.
     */
    fun resolve(colors: MsColors): Color = if (colors.isDark) textDark else text
}
