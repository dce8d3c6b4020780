package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The light and dark colour sets (from MsColorSchemes.java, whose packed longs and obfuscated
 * Color calls Kotlin cannot use). Arguments are positional in MsColors constructor order.
 */
object MsColorSchemes {
    // The light scheme derives its line tints and its ring from this ink.
    private val darkInk = Color(0xFF151312)

    val lightColors = MsColors(
        false, Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFFF6F4F1), Color(0xFFEFECE8),
        Color(0xFF151312), Color(0xFF3A3532), Color(0xFF6E6862), darkInk.copy(alpha = 0.08f),
        darkInk.copy(alpha = 0.14f), Color(0xFFF4512C), Color(0xFFD63A14), Color(0xFFC2330F),
        Color(0xFFB8330F), Color(0xFFFDEDE6), Color(0xFFFBD9CB), Color(0xFFFF8A5C), Color(0xFF1F8A4C),
        Color(0xFFE3F4EA), Color(0xFF166B3A), Color(0xFF8A5300), Color(0xFFFFF1D6), Color(0xFF8A5300),
        Color(0xFFB42318), Color(0xFFFDE8E6), Color(0xFFB42318), Color(0xFF151312), Color(0xFF1F1C1A),
        Color(0xFF2A2624), Color.White.copy(alpha = 0.09f), Color(0xFFA39C95), darkInk,
        darkInk.copy(alpha = 0.07f),
    )

    // The dark scheme tints lines and ring from white instead of the dark ink, and uses black as
    // shadow.
    val darkColors = MsColors(
        true, Color(0xFF151312), Color(0xFF1F1C1A), Color(0xFF2A2624), Color(0xFF34302D),
        Color(0xFFF2EEEA), Color(0xFFD6D0CA), Color(0xFFA39C95), Color.White.copy(alpha = 0.09f),
        Color.White.copy(alpha = 0.16f), Color(0xFFF4512C), Color(0xFFD63A14), Color(0xFFC2330F),
        Color(0xFFFF8A5C), Color(0xFF3D231D), Color(0xFF52291E), Color(0xFFFF8A5C), Color(0xFF4CC07E),
        Color(0xFF1F3A2A), Color(0xFF6FD69A), Color(0xFFE8A53A), Color(0xFF3A2A12), Color(0xFFF2C46B),
        Color(0xFFF97066), Color(0xFF3B1E1B), Color(0xFFFDA29B), Color(0xFF0F0D0C), Color(0xFF1F1C1A),
        Color(0xFF2A2624), Color.White.copy(alpha = 0.09f), Color(0xFFA39C95), Color.Black,
        Color.White.copy(alpha = 0.08f),
    )

    /** The decompiled name of [LocalMsColors]; the same local, not a second one. */
    val colorsCache get() = LocalMsColors
}

/**
 * The colour set MsTheme chose. It is the one colours local; reading it outside MsTheme throws.
 */
val LocalMsColors = staticCompositionLocalOf<MsColors> { error("no theme") }
