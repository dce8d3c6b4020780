/*
 * Builds the account settings screen in Jetpack Compose as one scrolling column of cards.
 * AccountContent reads session, settings and workspace state as Compose state and passes them,
 * with the caller's navigation callbacks, down into the section composables. VersionRow turns the
 * update checker's state into a tappable card, and StorageSection keeps a storage location chosen
 * through the system folder picker. Every composable that reads LocalSessionViewModel unwraps it
 * with !!, so a session view model must be provided above them in the tree or composition throws.
 */
package app.settings.account

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.workspace.WorkspaceViewModel
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.LocalMsColors as LocalColors
import app.update.UpdateState
import app.data.PendingPayment as OrderDto
import app.update.UpdateChecker
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.evnelor.ui.AlertCard
import app.evnelor.ui.BadgeStyle
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.ConfirmDialog
import app.evnelor.ui.Container
import app.evnelor.ui.LocalToastHolder as LocalToastController
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StyledButton
import app.icons.Lucide
import app.payment2.SupportLinks

/** Label tampilan untuk tiap plan langganan. */
val planLabels = mapOf(
    "FREE" to "Gratis",
    "STARTER" to "Starter",
    "POPULAR" to "Popular",
    "PRO" to "Pro",
)

/**
 * Screen body. Each callback is only forwarded to a row, button or section, and the screen decides
 * nothing about where it leads.
 */
@Composable
internal fun AccountContent(onEditProfile: () -> Unit, onOpenCredits: () -> Unit, onOpenPricing: () -> Unit, onOpenPayment: (OrderDto?) -> Unit, onDeleteAccount: () -> Unit, workspace: WorkspaceViewModel, onManageStorage: (() -> Unit)?) {
    // Throws a NullPointerException if no session view model is provided in the composition.
    val vm = LocalSessionViewModel.current!!
    val session by vm.state.collectAsState()
    val settings by vm.settingsState.collectAsState()
    val ws by workspace.state.collectAsState()
    val user = session.user

    val ctx = LocalContext.current
    val palette = LocalColors.current
    // Set only by the Keluar button. It is cleared on dismiss or when logout completes, and only
    // controls whether the dialog shows.
    var confirmLogout by remember { mutableStateOf(false) }
    var loggingOut by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // ── Akun ── identitas, kredit, edit profil + keluar
        SectionLabel("Akun")
        Container(onClick = onEditProfile) { EditProfileRow(palette, user) }
        Container { CreditStatusCard(palette, onTopUp = onOpenPricing, user = user) }

        val pending = ws.pending
        // Shown only while the workspace has pending entries, so an empty list hides the whole
        // section, container included.
        if (pending.isNotEmpty()) Container(contentPadding = PaddingValues(0.dp)) { SavedDocumentsSection(palette, ws, onOpenPayment) }

        Container(contentPadding = PaddingValues(0.dp)) { PreferencesSection(onEditProfile, onOpenCredits, vm, palette, settings) }
        // onManageStorage may be null. It is handed to StorageSection under the name
        // onOpenPricing.
        StorageSection(onOpenPricing = onManageStorage)
        Container(contentPadding = PaddingValues(0.dp)) { BackendServerSection(ctx, session, user, palette) }
        // Remembered here, starting as null, so the error state survives recompositions of
        // SupportLinks.
        val linkError = remember { mutableStateOf<String?>(null) }
        Container(contentPadding = PaddingValues(0.dp)) { SupportLinks(ctx, linkError, user, palette) }

        // Tapping only opens the confirmation dialog below. The actual logout runs from that
        // dialog's onConfirm.
        StyledButton(
            text = "Keluar",
            onClick = { confirmLogout = true },
            variant = ButtonVariant.Ghost,
            icon = Lucide.logoutIcon,
            fullWidth = true
        )
        // Unlike logout, this calls the caller's callback directly with no confirmation step here.
        StyledButton(
            text = "Hapus akun",
            onClick = onDeleteAccount,
            variant = ButtonVariant.Plain,
            icon = Lucide.deleteIcon,
            fullWidth = true
        )

        // The version string is written out by hand here and again in VersionRow, so both places
        // must change together.
        Text(
            "Evnelor AI 1.1.0 · alat bantu draf, bukan jasa joki. " +
                    "Periksa dan kembangkan hasilnya bersama dosen pembimbing.",
            style = LocalAppTypography.current.tiny,
            color = palette.fgMuted,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
    }
    // loggingOut drops repeat taps while logout runs. Both flags reset only in the logout
    // callback, so the dialog stays open until logout finishes. Dismissing it
    // earlier closes it but leaves loggingOut set until then.
    if (confirmLogout) ConfirmDialog("Keluar dari akun?", "Dokumenmu tetap tersimpan di akun. Kamu bisa masuk lagi kapan saja.", "Keluar",
        onDismiss = { confirmLogout = false }, onConfirm = onConfirm@{ if (loggingOut) return@onConfirm; loggingOut = true; vm.logout { loggingOut = false; confirmLogout = false } }, icon = Lucide.logoutIcon)
}

/** Baris versi aplikasi beserta status pembaruan. */
@Composable
internal fun VersionRow() {
    val vm = LocalSessionViewModel.current!!
    val updates = LocalAppContainer.current.updateChecker
    val settings by updates.state.collectAsState()
    val toasts = LocalToastController.current
    // Both conditions must hold. If the state is not Idle but updateInfo is null, the card still
    // reads "terbaru" and a tap runs another check.
    val hasUpdate = settings != UpdateState.Idle && updates.updateInfo != null
    val text = if (hasUpdate) "1.1.0 · versi ${updates.updateInfo?.versionName} tersedia" else "1.1.0 · terbaru"
    // The same card either downloads the found update or starts a new check, depending on
    // hasUpdate, and reports through the toast controller.
    AlertCard(
        title = "Versi aplikasi",
        message = text,
        icon = Lucide.versionIcon,
        badge = if (hasUpdate) BadgeStyle.Accent else BadgeStyle.Neutral,
        trailing = { UpdateIndicator(hasUpdate) },
        onClick = { if (hasUpdate) vm.downloadUpdate(toasts) else vm.checkForUpdate(toasts) }
    )
}

/**
 * Decorative 18dp icon in the muted foreground color, with no content description for
 * accessibility services.
 */
@Composable internal fun AppIcon() = Icon(Lucide.appIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = LocalColors.current.fgMuted)

/** Bagian penyimpanan lokal. */
@Composable
internal fun StorageSection(onOpenPricing: (() -> Unit)?) {
    val vm = LocalSessionViewModel.current!!
    val net by vm.networkState.collectAsState()
    val ctx = LocalContext.current
    val palette = LocalColors.current
    // Typed Any because it starts as the cache directory returned by UpdateChecker.cacheDir and
    // can later be replaced by the Uri picked in the folder picker.
    var totalBytes by remember { mutableStateOf<Any>(UpdateChecker.cacheDir(ctx)) }
    // Keyed on Unit, so it runs once when the section enters composition and resets the value to
    // the cache directory; nothing is cleaned up on dispose.
    DisposableEffect(Unit) {
        totalBytes = UpdateChecker.cacheDir(ctx)
        onDispose { }
    }
    // OpenDocumentTree returns null when the user cancels, and the previous value is then kept.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) totalBytes = uri
    }
    // Uses a file Uri of the cache directory as the picker's starting location.
    val onPick = { launcher.launch(android.net.Uri.fromFile(UpdateChecker.cacheDir(ctx))) }
    Container(contentPadding = PaddingValues(0.dp)) {
        StorageCard(palette, vm, onPick, onOpenPricing, net, totalBytes)
    }
}
