/*
 * Shared Compose pieces for screens: a bottom-anchored panel, a confirm dialog, a modal bottom
 * sheet, a coloured notice banner, an animated toast host and a top bar with an optional back
 * button. Every composable here reads LocalMsColors, so each must run under a composition that
 * provides it. FadeVisibility draws toasts through NoticeBanner by mapping each toast tone to a
 * notice mode, and it starts ToastState.autoDismiss once per toast id.
 */
package app.evnelor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.LocalMsColors
import app.theme.MsColors
import app.theme.StandardEasing
import app.icons.IconRegistry

/**
 * The decompiled name of LocalMsColors: the same local, so reading it without MsTheme throws
 * "no theme".
 */
val DefaultLocal: ProvidableCompositionLocal<MsColors> = LocalMsColors

/** Bottom-anchored panel: a divider above padded content. */
@Composable
fun ContentContainer(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalMsColors.current
    // navigationBarsPadding comes after background, so the background also fills the area behind
    // the navigation bar while the divider and content stay above it.
    Column(
        modifier = modifier.fillMaxWidth().background(colors.background).navigationBarsPadding(),
    ) {
        HairlineDivider()
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            content()
        }
    }
}

/**
 * Two-button alert. The dismiss button and AlertDialog's own dismiss request (back or outside tap)
 * both call onDismiss. A null dismissText falls back to a fixed label. destructive recolours only
 * the confirm button, and it uses the Material theme's error colour rather than an MsColors one.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    dismissText: String? = null,
    destructive: Boolean = false,
) {
    val shownDismiss = dismissText ?: "Batal"
    val colors = LocalMsColors.current
    val shape = RoundedCornerShape(20.dp)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = if (destructive) {
                    ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                } else {
                    ButtonDefaults.buttonColors()
                },
            ) { Text(confirmText) }
        },
        dismissButton = {
            Button(onClick = onDismiss) { Text(shownDismiss) }
        },
        icon = if (icon != null) { { Icon(icon, contentDescription = null) } } else null,
        title = { Text(title) },
        text = { Text(message) },
        shape = shape,
        // surface3, not surface: on the light theme surface is the page's own white.
        containerColor = colors.surface3,
    )
}

/**
 * A modal sheet whose dismissal can be blocked. When dismissible is false, swipe, scrim and back
 * are all refused, but the sheet can still move between its visible states.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    onDismiss: () -> Unit,
    skipPartiallyExpanded: Boolean = true,
    dismissible: Boolean = true,
    content: @Composable () -> Unit,
) {
    // A sheet that is not dismissible refuses to hide on a swipe, a scrim tap or back.
    val locked by rememberUpdatedState(!dismissible)
    // confirmValueChange vetoes a target only when locked and the target is Hidden. For example,
    // with dismissible = false, locked is true, so Hidden returns false and is refused while
    // Expanded returns true. rememberUpdatedState lets this lambda see the latest dismissible
    // without recreating the sheet state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded, confirmValueChange = { !locked || it != SheetValue.Hidden })
    val colors = LocalMsColors.current
    val shape = RoundedCornerShape(
        topStart = 24.dp,
        topEnd = 24.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    )
    // Zero contentWindowInsets means the sheet adds no inset padding, so content handles insets
    // itself. The scrim is forced to half alpha whatever alpha colors.scrim has. Back-press
    // dismissal follows dismissible, matching the swipe lock above.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = shape,
        containerColor = colors.surface,
        contentColor = colors.fg,
        scrimColor = colors.scrim.copy(alpha = 0.5f),
        dragHandle = { BottomSheetDefaults.DragHandle() },
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = dismissible),
    ) { content() }
}

/**
 * Rounded, full-width notice row: icon on the left, then an optional title, the text, and an
 * optional action slot below it. Colours come from the tone; the icon defaults to
 * IconRegistry.Alert.
 */
@Composable
fun NoticeBanner(
    text: String,
    modifier: Modifier = Modifier,
    tone: NoticeMode = NoticeMode.Warn,
    title: String? = null,
    icon: ImageVector = IconRegistry.Alert,
    action: (@Composable () -> Unit)? = null,
) {
    val colors = LocalMsColors.current
    // Container and content colours for each mode
    val (containerColor, contentColor) = when (tone.ordinal) {
        // Branches match the mode's ordinal, its position in the NoticeMode declaration, not its
        // name, so reordering that enum changes these colours. Ordinals 3 and 5, and any past 6,
        // fall through to the info pair.
        1 -> colors.success to colors.onSuccess
        2 -> colors.warning to colors.onWarning
        4 -> colors.danger to colors.onDanger
        0, 6 -> colors.accent to colors.onAccent
        else -> colors.info to colors.onInfo
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(containerColor)
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The row aligns children to the top, so the 1dp top offset sets the 16dp icon down beside
        // the first line of text.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(top = 1.dp).size(16.dp),
            tint = contentColor,
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column whatever width the icon and spacer leave, so long text
        // wraps instead of running past the banner edge.
        Column(Modifier.weight(1f)) {
            if (title != null) {
                Text(text = title, color = contentColor, style = LocalAppTypography.current.label)
            }
            Text(text = text, color = contentColor, style = LocalAppTypography.current.body)
            if (action != null) {
                Spacer(Modifier.height(6.dp))
                action()
            }
        }
    }
}

/**
 * Shows the toast held in state.current with a fade-and-slide entrance and a shorter fade exit. It
 * hides when current is null.
 */
@Composable
fun FadeVisibility(
    state: ToastState,
    modifier: Modifier = Modifier,
) {
    val current = state.current.value
    // The last shown toast is kept so the exit fade still has content to draw.
    val lastToast = remember { mutableStateOf(current) }
    // Updated only while a toast is present, so once current turns null the banner keeps drawing
    // the previous toast until the exit fade finishes.
    if (current != null) lastToast.value = current
    // Keyed on the toast id: a new id cancels the running effect and starts autoDismiss for the
    // new toast, while a recomposition with the same id leaves it running.
    LaunchedEffect(current?.id) {
        if (current != null) state.autoDismiss(current)
    }
    // The entrance runs for 300 ms and starts half the banner's height below its place; a
    // 100-pixel banner, for example, slides up from 50 pixels down. The exit is a plain 150 ms
    // fade.
    AnimatedVisibility(
        visible = current != null,
        modifier = modifier,
        enter = fadeIn(tween(300, easing = StandardEasing)) +
            slideInVertically(tween(300, easing = StandardEasing)) { it / 2 },
        exit = fadeOut(tween(150)),
    ) {
        // A toast shows in its tone's colours (errors in Danger), never with a title or action.
        lastToast.value?.let {
            val tone = when (it.tone) {
                ToastTone.Good -> NoticeMode.Good
                ToastTone.Error -> NoticeMode.Danger
                ToastTone.Info -> NoticeMode.Info
            }
            NoticeBanner(text = it.text, tone = tone)
        }
    }
}

/**
 * A 56dp top bar below the status bar, holding an optional back icon, a one-line title with an
 * optional one-line subtitle, trailing actions, and a divider underneath.
 */
@Composable
fun ToolbarWithBack(
    title: String,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val colors = LocalMsColors.current
    Column(
        modifier = modifier.fillMaxWidth().background(colors.background).statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back icon appears only when onBack is given; otherwise a 10dp spacer keeps the
            // title off the left edge.
            if (onBack != null) {
                IconAction(
                    icon = IconRegistry.Back,
                    contentDescription = "Kembali",
                    onClick = onBack,
                    tint = colors.fg,
                )
            } else {
                Spacer(Modifier.width(10.dp))
            }
            // The weighted title column takes the leftover width, so a long title or subtitle is
            // ellipsized rather than pushing the actions out of the row.
            Column(Modifier.weight(1f).padding(horizontal = 4.dp)) {
                Text(
                    text = title,
                    color = colors.fg,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalAppTypography.current.title,
                )
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = colors.fgMuted,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalAppTypography.current.caption,
                    )
                }
            }
            actions()
            // A fixed 4dp gap after the actions, whether or not actions draws anything.
            Spacer(Modifier.width(4.dp))
        }
        HairlineDivider()
    }
}
