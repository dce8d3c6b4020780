/*
 * Builds the dashboard's composables. DashboardScreen gathers session, workspace, update and
 * dismissed-notice state from composition locals and view models, sets up a permission launcher, a
 * document-picker launcher and several keyed effects, and hands all of it to PullRefreshContent
 * inside a pull-to-refresh box. The other composables each draw one card: an announcement banner,
 * a credit chip, a deadline card, a create card, quick-action tiles, template cards and
 * recent-document cards. Each reads LocalAppColors and LocalAppTypography and reports taps only
 * through its lambdas. AnnouncementBanner and DeadlineCard each run their own per-second clock in
 * a LaunchedEffect keyed by the parsed end instant, and both format the time left with
 * formatCountdown.
 */
package app.dashboard

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Announcement
import app.data.DocumentStatus
import app.guide.ui.LocalGuide
import app.platform.LocalPlatformServices
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.theme.DocTypePalettes
import app.theme.LocalMsColors as LocalAppColors
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.pressEffect
import app.evnelor.ui.AppButton
import app.evnelor.ui.AppCard
import app.evnelor.ui.AppIconButton
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.CardVariant
import app.evnelor.ui.SectionEyebrow
import app.evnelor.ui.TwoToneHeadline
import app.theme.softShadow
import app.icons.AppIcons
import app.util.DocTemplate
import app.info.formatCredits
import app.info.Formats.formatDuration
import app.info.Formats.parseInstant
import app.workspace.WorkspaceViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * Shows one announcement as a tappable row, and a tap toggles expanded. Expanding raises the title
 * from one to three lines and lifts the limit on the message, which is otherwise two lines. Only a
 * kind of exactly "maintenance" gets the warning colors, the maintenance icon and its own eyebrow;
 * every other kind gets the general styling. Dismissal is left entirely to the caller through
 * onDismiss.
 */
@Composable
fun AnnouncementBanner(announcement: Announcement, onDismiss: () -> Unit, modifier: Modifier) {
    val colors = LocalAppColors.current
    val message = announcement.message
    val isMaintenance = announcement.kind == "maintenance"
    // rememberSaveable keeps the flag across configuration changes. It is not keyed by the
    // announcement, so a different announcement shown in the same slot keeps the previous flag.
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Parsed once per countdownTo value. A blank string skips parsing and yields null, which turns
    // off both the ticker and the countdown badge.
    val endsAt = remember(announcement.countdownTo) {
        announcement.countdownTo.takeUnless { it.isBlank() }?.let { parseInstant(it) }
    }
    // Epoch seconds of the latest tick. It is seeded at first composition, so the badge shows a
    // value without waiting for the first tick.
    val now = remember { mutableLongStateOf(Instant.now().epochSecond) }
    // Ticks the clock once a second while a countdown is shown.
    LaunchedEffect(endsAt) {
        // With no countdown the effect returns at once. LaunchedEffect restarts the loop when
        // endsAt changes and cancels it when the banner leaves composition.
        if (endsAt == null) return@LaunchedEffect
        while (true) {
            delay(1_000)
            now.longValue = Instant.now().epochSecond
        }
    }
    // Seconds left, or null once the instant is reached or passed, which hides the badge. For
    // example, endsAt 1,000 with now at 940 gives 60, while now at 1,000 gives 0 and so null. The
    // ticker keeps running after that.
    val remaining = if (endsAt != null) {
        (endsAt.epochSecond - now.longValue).takeIf { it > 0L }
    } else {
        null
    }
    val accent = if (isMaintenance) colors.warning else colors.accent
    val accentSoft = if (isMaintenance) colors.warningSoft else colors.accentSoft
    val shape = RoundedCornerShape(16.dp)
    // The whole row is the expand toggle, and its accessibility label follows the current state.
    // The end padding is smaller than the other sides, leaving room for the trailing close button.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .softShadow(shape)
            .clip(shape)
            .background(colors.surface)
            .clickable(
                onClickLabel = if (expanded.value) "Ringkas" else "Baca selengkapnya",
                role = Role.Button,
                onClick = { expanded.value = !expanded.value },
            )
            .padding(start = 12.dp, top = 12.dp, end = 4.dp, bottom = 12.dp),
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(accentSoft),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = if (isMaintenance) AppIcons.Maintenance else AppIcons.Announcement,
                contentDescription = null,
                modifier = Modifier.size(17.dp),
                tint = accent,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f).padding(top = 1.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (isMaintenance) "PEMELIHARAAN" else "PENGUMUMAN",
                    color = accent,
                    style = LocalAppTypography.current.label,
                )
                // The badge exists only while remaining is positive, so it disappears on the tick
                // that reaches the end.
                if (remaining != null) {
                    Spacer(Modifier.width(8.dp))
                    Box(
                        Modifier
                            .clip(CircleShape)
                            .background(accentSoft)
                            .padding(horizontal = 7.dp, vertical = 1.dp),
                    ) {
                        // Tabular figures give every digit the same width, so the badge doesn't
                        // shift sideways as the seconds change.
                        Text(
                            text = formatCountdown(remaining),
                            color = accent,
                            style = LocalAppTypography.current.label.copy(fontFeatureSettings = "tnum"),
                        )
                    }
                }
            }
            // A blank or whitespace-only title is skipped together with its spacer.
            if (!announcement.title.isBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = announcement.title,
                    color = colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (expanded.value) 3 else 1,
                    style = LocalAppTypography.current.title,
                )
            }
            if (!message.isBlank()) {
                Spacer(Modifier.height(2.dp))
                // animateContentSize animates the height change when expanded flips the line limit
                // between 2 and Int.MAX_VALUE.
                Text(
                    text = announcement.message,
                    modifier = Modifier.animateContentSize(),
                    color = colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (expanded.value) Int.MAX_VALUE else 2,
                    style = LocalAppTypography.current.body,
                )
                // The hint depends on character count alone: a message longer than 90 characters
                // shows it while collapsed. It has no click of its own, so tapping it lands on the
                // row's toggle.
                if (!expanded.value && message.length > 90) {
                    Text(
                        text = "Selengkapnya",
                        modifier = Modifier.padding(top = 2.dp),
                        color = colors.accent,
                        style = LocalAppTypography.current.link,
                    )
                }
            }
        }
        // Close only calls onDismiss. It doesn't touch expanded, and any record of the dismissal
        // is kept by the caller.
        AppIconButton(
            icon = AppIcons.Close,
            contentDescription = "Tutup pengumuman",
            onClick = onDismiss,
            tint = colors.iconMuted,
        )
    }
}

/**
 * A pill showing the credit balance with a trailing plus icon, and a tap calls onClick.
 * pressEffect and clickable share one interaction source, and indication is null, so presses reach
 * pressEffect while clickable draws no ripple.
 */
@Composable
fun CreditChip(credits: Int, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .pressEffect(interactionSource, true)
            .softShadow(CircleShape)
            .clip(CircleShape)
            .background(colors.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClickLabel = "Tambah kredit",
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.Credit,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.credit,
        )
        Spacer(Modifier.width(6.dp))
        // formatCredits decides how the number reads. Tabular figures keep its width steady as the
        // balance changes.
        Text(
            text = formatCredits(credits),
            color = colors.textPrimary,
            style = LocalAppTypography.current.title.copy(fontFeatureSettings = "tnum"),
        )
        Spacer(Modifier.width(4.dp))
        Icon(
            imageVector = AppIcons.Add,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = colors.iconMuted,
        )
    }
}

/**
 * Wires the dashboard together. It reads session and workspace state, derives flags from the user
 * and the feature switches, and starts side effects for the connection check, the update check,
 * identifying the user to the platform services and handling pending platform requests. All of
 * that is then passed to PullRefreshContent. Navigation happens only through the callback
 * parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    workspace: WorkspaceViewModel,
    onCreate: (String?) -> Unit,
    onFindTitle: () -> Unit,
    onOpenDocument: (String, String, String) -> Unit,
    onSeeAll: () -> Unit,
    onOpenPricing: () -> Unit,
    onOpenPayment: (String) -> Unit,
    onOpenImport: () -> Unit,
    onOpenAccount: () -> Unit,
    onEditProfile: () -> Unit,
) {
    // The non-null assertion throws if no session view model is provided, so this screen has to be
    // composed under a provider of LocalSessionViewModel.
    val session = LocalSessionViewModel.current!!
    val sessionState = session.state.collectAsState()
    val workspaceState = workspace.state.collectAsState()
    val user = sessionState.value.user
    val colors = LocalAppColors.current
    val isAdmin = user != null && user.isAdmin
    // Import needs both the sigma-ai and document-import features enabled. If either is off,
    // canImport is false.
    val canImport = sessionState.value.features.isEnabled("sigma-ai") && sessionState.value.features.isEnabled("document-import")
    val makalahEnabled = sessionState.value.features.isEnabled("makalah")
    val container = LocalAppContainer.current
    val context = LocalContext.current
    val platform = LocalPlatformServices.current
    val isPreview = LocalInspectionMode.current
    val scope = rememberCoroutineScope()
    // A paid user's documents are never previews, and the promo is not offered to them.
    val isPaid = user?.hasLifetimeDownloadAccess == true
    // Closed announcement and promo keys; null until read, so a closed card never flashes.
    val dismissed = remember(container) { container.dataStore.dismissedNoticesFlow }.collectAsState(initial = null)
    // Remembered per scope and container, so the lambda passed down stays the same object across
    // recompositions. Each call launches the data-store write for that key and returns without
    // waiting for it.
    val onDismiss: (String) -> Unit = remember(scope, container) {
        { key -> scope.launch { container.dataStore.dismissNotice(key) } }
    }
    val updateState = container.updateChecker.state.collectAsState()
    // The notification primer: ConnectionCheckJob decides it, an answer to the permission puts it
    // away for good.
    val showPrimer = remember { mutableStateOf(false) }
    // Runs whether the permission is granted or denied. It clears showPrimer first, then launches
    // ActivityHolder(container, null, 0) as a coroutine in the screen's scope.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        showPrimer.value = false
        scope.launch(block = ActivityHolder(container, null, 0))
    }
    val guide = LocalGuide.current
    // Keyed by Unit, so it runs once for each time the screen enters composition. showPrimer is
    // handed to the job; the primer's visibility reads that state.
    LaunchedEffect(Unit) { ConnectionCheckJob(isPreview, guide, context, container, showPrimer)(this) }
    // Restarts whenever the update state changes or the user signs in or out. Switching from one
    // signed-in user to another doesn't restart it, because the key is only the null check.
    LaunchedEffect(updateState.value, user != null) {
        ConnectionCheckJob(container.updateChecker, user != null, container, session, updateState)(this)
    }
    // Keyed by the user id, so each newly signed-in user is identified once. Previews and
    // signed-out states skip the call, and a null platform makes it a no-op.
    LaunchedEffect(user?.id) {
        if (!isPreview && user != null) {
            platform?.identify(user.id)
        }
    }
    // True while an import runs. handleRequest also receives this flag, and the import card's
    // action branches on it.
    val busy = remember { mutableStateOf(false) }
    // The key is read at composition, so the effect restarts whenever currentRequest() returns a
    // different value during a recomposition. Previews and a missing platform return straight
    // away.
    LaunchedEffect(platform?.currentRequest()) {
        if (isPreview || platform == null) return@LaunchedEffect
        platform.handleRequest(context, container, busy)
    }
    // A cancelled picker delivers null and nothing happens. The finally block clears busy even if
    // importDocument throws; the exception itself still reaches the scope.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            scope.launch {
                busy.value = true
                try {
                    container.repository().importDocument(uri)
                } finally {
                    busy.value = false
                }
            }
        }
    }
    // The spinner follows only workspaceState.refreshing; session.refresh runs alongside it
    // without affecting the indicator. While busy is true, the import card's action opens the
    // import screen instead of launching the picker again for any file type.
    PullToRefreshBox(
        isRefreshing = workspaceState.value.refreshing,
        onRefresh = {
            workspace.refresh()
            session.refresh()
        },
        modifier = Modifier.fillMaxSize().statusBarsPadding(),
    ) {
        // The feed's parameters keep HomeLazyContent's names; the comments say what each is here.
        PullRefreshContent(
            onRefresh = if (isAdmin) onEditProfile else onOpenAccount, // the greeting's logo
            settings = user,
            repository = colors,
            onSignIn = onOpenPricing, // the credit chip, the promo and the credit tile
            homeState = sessionState,
            dismissedKeys = dismissed,
            onDismiss = onDismiss,
            updateStatus = updateState,
            container = container,
            session = session,
            launcher = permissionLauncher,
            context = context,
            scope = scope,
            // Create without a type is a MAKALAH while that feature is on.
            onOpenWork = { type -> onCreate(type as String? ?: if (makalahEnabled) "MAKALAH" else null) },
            onRetry = onFindTitle,
            pendingState = workspaceState,
            onSelect = { order -> onOpenPayment(order.id) },
            isLoading = isPaid,
            onOpenStats = onSeeAll,
            onOpenFocus = onEditProfile,
            onWorkAction = { id, _, title, type -> onOpenDocument(id as String, title as String, type as String) },
            isOffline = makalahEnabled, // lists the MAKALAH type
            isCompact = canImport, // the import card
            onAction = { if (busy.value) onOpenImport() else importLauncher.launch(arrayOf("*/*")) },
            actionState = showPrimer,
        )(this)
    }
}

/**
 * A tinted card with two separate targets. The weighted box holding the add icon calls onClick,
 * and the trailing close button calls onDismiss.
 */
@Composable
fun TintActionCard(onClick: () -> Unit, onDismiss: () -> Unit, modifier: Modifier) {
    val colors = LocalAppColors.current
    AppCard(modifier = modifier, variant = CardVariant.Tint) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f).clickable(onClick = onClick)) {
                Icon(
                    imageVector = AppIcons.Add,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.accent,
                )
            }
            AppIconButton(
                icon = AppIcons.Close,
                contentDescription = null,
                onClick = onDismiss,
                tint = colors.iconMuted,
            )
        }
    }
}

/**
 * A card showing a title, a subtitle and, while the deadline lies ahead, a live countdown. A tap
 * on the card and a tap on the trailing close button report separately, through onClick and
 * onAction.
 */
@Composable
fun DeadlineCard(
    title: String,
    subtitle: String,
    deadline: String,
    onClick: () -> Unit,
    onAction: () -> Unit,
    modifier: Modifier,
) {
    val colors = LocalAppColors.current
    // Parsed once per deadline string. There is no blank check here, so the string goes straight
    // to parseInstant.
    val deadlineInstant = remember(deadline) { parseInstant(deadline) }
    val now = remember { mutableLongStateOf(Instant.now().epochSecond) }
    // Ticks the clock once a second while a deadline is known.
    LaunchedEffect(deadlineInstant) {
        if (deadlineInstant == null) return@LaunchedEffect
        while (true) {
            delay(1_000)
            now.longValue = Instant.now().epochSecond
        }
    }
    // Unlike the banner, this value can be zero or negative. The text below is shown only when it
    // is positive: 3,600 seconds ahead shows the countdown, and 0 or less hides it.
    val remaining = if (deadlineInstant != null) deadlineInstant.epochSecond - now.longValue else null
    AppCard(
        modifier = modifier,
        contentPadding = PaddingValues(start = 14.dp, top = 12.dp, end = 4.dp, bottom = 12.dp),
        onClick = onClick,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(text = title, color = colors.textPrimary, style = LocalAppTypography.current.title)
                Text(text = subtitle, color = colors.textSecondary, style = LocalAppTypography.current.body)
                if (remaining != null && remaining > 0L) {
                    Text(
                        text = formatCountdown(remaining),
                        color = colors.warning,
                        style = LocalAppTypography.current.label,
                    )
                }
            }
            AppIconButton(
                icon = AppIcons.Close,
                contentDescription = null,
                onClick = onAction,
                tint = colors.iconMuted,
            )
        }
    }
}

/**
 * A hero card with two equal-width buttons for creating a document and finding a title, on the
 * hero background.
 */
@Composable
fun CreateDocumentCard(onCreate: () -> Unit, onFindTitle: () -> Unit, modifier: Modifier) {
    val colors = LocalAppColors.current
    val shape = RoundedCornerShape(20.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.heroBackground),
    ) {
        // Draws a faint white circle centred on the top-right corner, with a radius of 0.6 times
        // the shorter side. A 300 by 180 box gives a radius of 108. Only the quarter inside the
        // bounds is drawn, and the clip trims it to the rounded shape.
        Canvas(Modifier.matchParentSize()) {
            drawCircle(
                color = Color.White.copy(alpha = 0.06f),
                radius = size.minDimension * 0.6f,
                center = Offset(size.width, 0f),
            )
        }
        Column(Modifier.padding(18.dp)) {
            SectionEyebrow("Buat dokumen baru", onDark = true)
            Spacer(Modifier.height(10.dp))
            TwoToneHeadline(
                "Mulai dari judul,",
                "Sigma AI susun sisanya.",
                style = LocalAppTypography.current.headline,
                color = Color.White,
                accentColor = colors.heroTextMuted,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Draf lengkap dengan referensi ber-DOI dari Crossref yang bisa kamu periksa.",
                color = colors.heroTextMuted,
                style = LocalAppTypography.current.body,
            )
            Spacer(Modifier.height(16.dp))
            // Both buttons take weight 1f, so they split the row equally whatever their label
            // lengths.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                AppButton(
                    "Buat dokumen",
                    onCreate,
                    Modifier.weight(1f),
                    leadingIcon = AppIcons.Add,
                    compact = true,
                )
                AppButton(
                    "Cari judul",
                    onFindTitle,
                    Modifier.weight(1f),
                    variant = ButtonVariant.GhostNight,
                    leadingIcon = AppIcons.Search,
                    compact = true,
                )
            }
        }
    }
}

/**
 * A small card with an icon, a label and a description. The whole card is the click target through
 * AppCard's onClick.
 */
@Composable
fun QuickActionTile(label: String, description: String, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    AppCard(modifier = modifier, contentPadding = PaddingValues(12.dp), onClick = onClick) {
        Column {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.accent,
            )
            Spacer(Modifier.height(8.dp))
            Text(text = label, color = colors.textPrimary, style = LocalAppTypography.current.title)
            Text(text = description, color = colors.textSecondary, style = LocalAppTypography.current.body)
        }
    }
}

/**
 * A fixed-width card of 150.dp for one template. template.type chooses the icon through
 * docTypeIcon and the colour through DocTypePalettes, and the raw type string is shown as the
 * label.
 */
@Composable
fun TemplateCard(template: DocTemplate, onClick: () -> Unit) {
    val colors = LocalAppColors.current
    val palette = DocTypePalettes.paletteFor(template.type)
    AppCard(modifier = Modifier.width(150.dp), contentPadding = PaddingValues(12.dp), onClick = onClick) {
        Column {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(palette.accent.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = docTypeIcon(template.type),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = palette.accent,
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(text = template.type, color = colors.textPrimary, style = LocalAppTypography.current.title)
        }
    }
}

/**
 * The title is capped at two lines with an ellipsis. The status label from DocumentStatus is shown
 * beneath it.
 */
@Composable
fun RecentDocumentCard(title: String, status: DocumentStatus, onClick: () -> Unit, modifier: Modifier) {
    val colors = LocalAppColors.current
    AppCard(modifier = modifier, contentPadding = PaddingValues(14.dp), onClick = onClick) {
        Column {
            Text(
                text = title,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalAppTypography.current.title,
            )
            Spacer(Modifier.height(4.dp))
            Text(text = status.label, color = colors.textSecondary, style = LocalAppTypography.current.label)
        }
    }
}

/**
 * Splits off whole days when there is at least one, then formats the remainder with
 * formatDuration. For example, 90,061 seconds is 1 day with 3,661 left over, giving "1 hari "
 * followed by formatDuration(3661). 3,599 seconds has no whole day and goes straight to
 * formatDuration. Both callers pass only positive values.
 */
fun formatCountdown(seconds: Long): String {
    val secondsPerDay = 86400L
    val days = seconds / secondsPerDay
    if (days >= 1L) {
        return "$days hari " + formatDuration(seconds % secondsPerDay)
    }
    return formatDuration(seconds)
}

/**
 * Maps the known type codes to icons. Any other string, including one with different case, falls
 * back to the generic document icon.
 */
fun docTypeIcon(type: String): ImageVector = when (type) {
    "S2" -> AppIcons.Thesis
    "S3" -> AppIcons.Dissertation
    "MAKALAH" -> AppIcons.Paper
    "ARTIKEL" -> AppIcons.Article
    else -> AppIcons.Document
}
