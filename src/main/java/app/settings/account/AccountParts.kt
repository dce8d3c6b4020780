package app.settings.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.BuildConfig
import app.data.AccountApi
import app.data.AppUser
import app.data.CreditsResponse
import app.data.PendingPayment
import app.data.Profile
import app.draft.DraftSectionContent
import app.draft3.BottomActionBar
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Divider
import app.evnelor.ui.EmptyState
import app.evnelor.ui.IconTone
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode
import app.evnelor.ui.SegmentedControl
import app.evnelor.ui.SkeletonBox
import app.evnelor.ui.StatusIcon
import app.evnelor.ui.StyledButton
import app.evnelor.ui.SwitchRow
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.icons.IconRegistry
import app.info.Formats
import app.network.ApiError
import app.network.ApiSuccess
import app.prefs.NetworkStatus
import app.session.LocalAppContainer
import app.session.SessionState
import app.session.SessionViewModel
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.theme.ThemeMode
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

// The pieces the account screens (AccountScreens.kt, AccountSettings.kt) call and the first commit
// lacks. Their texts and rules are those of the left-out merged lambdas: the settings menu and
// theme picker (payment2/ComposableSection kind 4), the notification and tour rows
// (payment2/SheetContentLambda's last kind), the deletion list (draft/DraftSectionContent's last
// kind), the delete bar (draft3/TitleCheckSheet's BottomActionBar) and the history tabs
// (ui/content/ScreenSlotRenderer, ContentItems).

/** The account screens read the profile and credits through the account API. */
internal val AppContainer.profileRepository: AccountApi get() = repository

/** The account API under the name the delete bar uses. */
internal val AppContainer.accountRepository: AccountApi get() = repository

/**
 * Credit history: the balance with a top-up action, the "Mutasi kredit"/"Top up" tabs ([kind]
 * "usage" or "orders") and the rows of the chosen tab.
 */
internal fun LazyListScope.creditHistoryItems(
    colors: MsColors,
    onTopUp: () -> Unit,
    credits: MutableState<Int?>,
    kind: MutableState<String?>,
    creditsAtLastTopUp: MutableState<Int?>,
    onOpenPayment: (String) -> Unit,
) {
    item("balance") {
        val type = LocalMsTypography.current
        app.evnelor.ui.SectionCard {
            Text("Kredit", color = colors.textMuted, style = type.label)
            Spacer(Modifier.height(4.dp))
            // A dash until the first read returns.
            Text(credits.value?.let { Formats.formatNumber(it) } ?: "\u2013", color = colors.textPrimary, style = type.figure)
            val last = creditsAtLastTopUp.value
            val now = credits.value
            // The bar shows what is left of the balance right after the last top-up.
            if (last != null && last > 0 && now != null) {
                Spacer(Modifier.height(8.dp))
                app.evnelor.ui.ProgressBar((now.toFloat() / last).coerceIn(0f, 1f), Modifier.fillMaxWidth(), colors.accent)
            }
            Spacer(Modifier.height(12.dp))
            StyledButton("Top up", onTopUp, size = ButtonSize.Sm, icon = IconRegistry.Credit)
        }
    }
    item("tabs") {
        SegmentedControl(listOf("usage" to "Mutasi kredit", "orders" to "Top up"), kind.value ?: "usage", { kind.value = it })
    }
    item("rows") { CreditHistoryRows(colors, kind.value ?: "usage", onOpenPayment) }
}

/** The rows of one history tab, loaded from the server when the list first shows. */
@Composable
private fun CreditHistoryRows(colors: MsColors, kind: String, onOpenPayment: (String) -> Unit) {
    val container = LocalAppContainer.current
    val type = LocalMsTypography.current
    val history = remember { mutableStateOf<CreditsResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        when (val result = container.profileRepository.creditHistory()) {
            is ApiSuccess -> history.value = result.value
            is ApiError -> error.value = result.message
        }
    }
    val loaded = history.value
    when {
        error.value != null -> NoticeBanner(error.value ?: "", tone = NoticeMode.Danger, icon = IconRegistry.Alert)
        loaded == null -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            repeat(3) { SkeletonBox(Modifier.fillMaxWidth().height(48.dp)) }
        }
        kind == "orders" && loaded.orders.isNotEmpty() -> app.evnelor.ui.SectionCard(contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)) {
            loaded.orders.forEachIndexed { i, order ->
                if (i > 0) Divider()
                HistoryRow(order.methodLabel.ifBlank { order.method.uppercase() }, null, Formats.formatRupiah(order.totalPayment), colors.textPrimary)
            }
        }
        kind != "orders" && loaded.transactions.isNotEmpty() -> app.evnelor.ui.SectionCard(contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)) {
            loaded.transactions.forEachIndexed { i, txn ->
                if (i > 0) Divider()
                val amount = (if (txn.delta > 0) "+" else "") + Formats.formatNumber(txn.delta)
                HistoryRow(txn.reason, Formats.timeAgo(txn.createdAt), amount, if (txn.delta > 0) colors.goodText else colors.textPrimary)
            }
        }
        else -> EmptyState(IconRegistry.EmptyHistory, "Belum ada mutasi.", "Kredit yang masuk dan terpakai akan tercatat di sini.")
    }
}

@Composable
private fun HistoryRow(title: String, subtitle: String?, amount: String, amountColor: androidx.compose.ui.graphics.Color) {
    val colors = app.theme.LocalMsColors.current
    val type = LocalMsTypography.current
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, style = type.bodyMedium)
            if (!subtitle.isNullOrEmpty()) Text(subtitle, color = colors.textMuted, style = type.small)
        }
        Text(amount, color = amountColor, style = type.smallStrong)
    }
}

/** What deleting the account removes, and the payment records that stay: DraftSectionContent's last kind. */
@Composable
internal fun DeleteAccountConsequences(colors: MsColors) {
    DraftSectionContent(colors, -1)(Unit)
}

/** The checkbox's label; the code gives only the button and warning texts, so this one is short. */
@Composable
internal fun DeleteConfirmLabel(colors: MsColors) {
    Text("Saya mengerti akun ini akan dihapus permanen.", color = colors.textPrimary, style = LocalMsTypography.current.body)
}

/**
 * Cancel and delete: TitleCheckSheet's BottomActionBar, which deletes only while the typed email
 * matches and the box is ticked; the typed email is cleared once the account is gone.
 */
@Composable
internal fun DeleteAccountActions(
    onBack: () -> Unit,
    canDelete: Boolean,
    scope: CoroutineScope,
    container: AppContainer,
    onDeleted: () -> Unit,
    confirmed: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    emailState: MutableState<String>,
    errorText: MutableState<String?>,
) {
    // The screen has no dialog to hide, so the bar's visibility flag stays local.
    val visible = remember { mutableStateOf(true) }
    BottomActionBar(onBack, canDelete, scope, container.accountRepository, { emailState.value = ""; onDeleted() }, confirmed, busy, errorText, visible)
}

/**
 * Saves the edited academic profile: on success a toast, the user fetched again and back; a failure
 * shows the server's message and stays.
 */
internal fun CoroutineScope.saveAcademicProfile(
    profile: Profile,
    skipped: Boolean,
    busy: MutableState<Boolean>,
    container: AppContainer,
    toast: ToastHolder,
    session: SessionViewModel?,
    onBack: () -> Unit,
) {
    if (busy.value) return
    launch {
        busy.value = true
        val result = container.repository.updateProfile(profile, !skipped)
        busy.value = false
        when (result) {
            is ApiSuccess -> {
                toast.show("Profil akademik tersimpan.", ToastTone.Good)
                session?.storeGreetingName(profile.nickname)
                session?.refresh()
                onBack()
            }
            is ApiError -> toast.show(result.message, ToastTone.Error)
        }
    }
}
