package app.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.provider.Settings
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** True when the system animator scale is 0; motion then skips slides, blurs and press scaling. */
val LocalReduceMotion = staticCompositionLocalOf { false }

/**
 * The app theme (the Kotlin form of the decompiled MsThemeKt.java): picks the colour set from
 * [themeMode], styles the status bar, and provides the Material 3 scheme, the colours, the
 * typography, the reduce-motion flag and the text selection colours.
 */
@Composable
fun MsTheme(themeMode: ThemeMode, content: @Composable () -> Unit) {
    // SYSTEM follows the night-mode bits of the configuration; only UI_MODE_NIGHT_YES counts as
    // dark, so "undefined" gives light.
    val isDark = when (themeMode) {
        ThemeMode.SYSTEM ->
            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val colors = if (isDark) MsColorSchemes.darkColors else MsColorSchemes.lightColors

    val context = LocalContext.current
    // Read on first composition and when the Context changes; a later change to the setting is
    // seen only then. A failed read (or a missing setting, read as 1.0) leaves animations on.
    val animationsDisabled = remember(context) {
        runCatching {
            Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) == 0.0f
        }.getOrDefault(false)
    }

    val view = LocalView.current
    // Edit-mode previews have no window to style.
    if (!view.isInEditMode) {
        SideEffect {
            // Dark icons on the light scheme, light icons on the dark one.
            val window = context.findActivity()?.window ?: return@SideEffect
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDark
        }
    }

    // Both schemes map the same MsColors fields; surface fills the container slots Material
    // components draw on (sheets, dialogs, menus).
    val colorScheme = if (isDark) {
        darkColorScheme(
            primary = colors.accentSolid, onPrimary = Color.White,
            background = colors.canvas, onBackground = colors.fg,
            surface = colors.surface, onSurface = colors.fg,
            surfaceVariant = colors.surface2, onSurfaceVariant = colors.fg2,
            surfaceTint = colors.accentSolid, error = colors.danger, outline = colors.lineStrong,
            surfaceContainer = colors.surface, surfaceContainerHigh = colors.surface,
            surfaceContainerLow = colors.surface,
        )
    } else {
        lightColorScheme(
            primary = colors.accentSolid, onPrimary = Color.White,
            background = colors.canvas, onBackground = colors.fg,
            surface = colors.surface, onSurface = colors.fg,
            surfaceVariant = colors.surface2, onSurfaceVariant = colors.fg2,
            error = colors.danger, outline = colors.lineStrong,
            surfaceContainer = colors.surface, surfaceContainerHigh = colors.surface,
            surfaceContainerLow = colors.surface,
        )
    }
    val typography = remember { MsType() }
    val selectionColors = TextSelectionColors(handleColor = colors.accentSolid, backgroundColor = colors.accentSoft2)

    CompositionLocalProvider(
        LocalMsColors provides colors,
        LocalMsTypography provides typography,
        LocalReduceMotion provides animationsDisabled,
        LocalTextSelectionColors provides selectionColors,
    ) {
        MaterialTheme(colorScheme = colorScheme) {
            // Plain Text without a style then uses the app's body style instead of Material's.
            ProvideTextStyle(typography.body, content)
        }
    }
}

// The Activity behind a (possibly wrapped) Context, or null when there is none.
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
