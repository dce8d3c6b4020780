package app.evnelor.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Button looks of StyledButton; GhostNight and Text sit on the dark hero surfaces. */
enum class ButtonVariant { Primary, Secondary, Ghost, Plain, Danger, GhostNight, Text }

/** Button sizes: height, corner, side padding and icon size. */
enum class ButtonSize(val height: Dp, val cornerRadius: Dp, val horizontalPadding: Dp, val iconSize: Dp) {
    Sm(36.dp, 10.dp, 14.dp, 16.dp),
    Md(44.dp, 12.dp, 18.dp, 18.dp),
    Lg(52.dp, 14.dp, 22.dp, 20.dp),
}

/** SectionCard surfaces; Tint is the accent-soft fill. */
enum class CardStyle { Surface, Muted, Inverse, Tint }

enum class BadgeTone { Neutral, Accent, Good, Warn, Info, Danger, Inverse, Outline }

/** Tones of StatusIcon (IconBadge). */
enum class IconTone { Accent, Neutral, Warn, Success, Info }

/**
 * NoticeBanner colours. The banner picks them by ordinal: Accent 0, Good 1, Warn 2, Info 3,
 * Danger 4, Neutral 5 (shown in the info colours).
 */
enum class NoticeMode { Accent, Good, Warn, Info, Danger, Neutral }

/** Error toasts stay 4.5 s, the others 3 s. */
enum class ToastTone { Good, Error, Info }

// The other names callers use for these types.
typealias CardVariant = CardStyle
typealias BadgeStyle = IconTone
typealias NoticeTone = NoticeMode
typealias ToastState = ToastHolder

/** The app's one toast holder, provided at the root next to the toast banner. */
val LocalToastHolder = staticCompositionLocalOf<ToastHolder> { error("no toast holder") }
