package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Document colours by level (from LevelPalettes.java, which cannot build a Kotlin DocTheme of
 * Colors). Codes match those in ThesisLevels; null, S1 and any unknown code get [defaultPalette].
 */
object LevelPalettes {
    // Each palette passes four colours in DocTheme constructor order.
    val defaultPalette = DocTheme(Color(0xFFF4512C), Color(0xFFD63A14), Color(0xFFB8330F), Color(0xFFFF8A5C))
    val s2Palette = DocTheme(Color(0xFF2F6FEB), Color(0xFF1F5FD6), Color(0xFF1D4FB8), Color(0xFF8DB4FF))
    val s3Palette = DocTheme(Color(0xFF13996A), Color(0xFF0D7F52), Color(0xFF0B6B45), Color(0xFF5CD39E))
    val artikelPalette = DocTheme(Color(0xFFC27C00), Color(0xFF9A5B00), Color(0xFF855000), Color(0xFFF2C14E))
    val makalahPalette = DocTheme(Color(0xFF0B95A3), Color(0xFF087985), Color(0xFF066773), Color(0xFF4FD1DC))

    fun paletteFor(code: String?): DocTheme = when (code) {
        "S2" -> s2Palette
        "S3" -> s3Palette
        "ARTIKEL" -> artikelPalette
        "MAKALAH" -> makalahPalette
        else -> defaultPalette
    }

    /** The name the generate screen uses for [paletteFor]. */
    fun forType(code: String?): DocTheme = paletteFor(code)
}

/** The name the dashboard uses for [LevelPalettes]. */
typealias DocTypePalettes = LevelPalettes

/** The name the documents list uses for [LevelPalettes.paletteFor]. */
fun documentTypePalette(code: String?): DocTheme = LevelPalettes.paletteFor(code)
