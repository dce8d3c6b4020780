package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Announcement
import app.data.AppUser
import app.data.Campaign
import app.data.PendingPayment
import app.draft.ClockTicker
import app.draft.NotificationPermissionAction
import app.evnelor.ui.AppIconButton
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Container
import app.evnelor.ui.IconBadge
import app.evnelor.ui.IconTone
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.MsLogo
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.StyledButton
import app.icons.IconRegistry
import app.info.Formats
import app.info.Info
import app.info.ThesisLevels
import app.payment2.BalanceLines
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.session.SessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.update.DownloadState
import app.util.DocTemplate
import app.wiring.AppContainer
import app.workspace.WorkspaceState
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import launcher.ResultLauncher

// The home feed's items under the names HomeLazyContent calls, each drawn by the piece that holds
// it: the dashboard's cards, CreditAndProfileCards, DocumentsCards and WritingScreenContent's stat
// lines. The texts of the update and primer cards are those of the left-out app/draft/ComposeLambda
// (kinds 4, 6 and 7), the promo and stats those of app/payment2/ComposableSection (kinds 2 and 3).

/** A card that draws one of its kinds; [content]'s scope is the caller's layout scope. */
interface ComposableContent {
    @Composable
    fun content(scope: Any?)
}

typealias Action = () -> Unit

/** The create callback: a document type, or null for the default. */
typealias ValueCallback = (Any?) -> Unit

/** A project row's open callback: id, status, title and type. */
typealias FourArgLambda = (Any?, Any?, Any?, Any?) -> Unit

/**
 * The primer's follow-up (NotificationPermissionAction launches it after opening the notification
 * settings; "Nanti saja" too): the primer was answered, so it is not offered again.
 */
class ActivityHolder(private val container: AppContainer, value: Any?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = container.dataStore.markNotifPrimerShown()
}

@Composable
fun AnnouncementCard(announcement: Announcement, onDismiss: (String) -> Unit, key: String) =
    AnnouncementBanner(announcement, { app.draft.CallbackAction(onDismiss, key, 1).invoke() }, Modifier)

/** A newer release: its version and download state; a tap opens the update sheet. */
@Composable
fun UpdateCard(container: AppContainer, session: SessionViewModel, status: State<DownloadState>) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Container(onClick = session::openUpdate) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(IconRegistry.update, size = 38.dp)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Versi " + (container.updateChecker.updateInfo?.versionName ?: "") + " tersedia", color = colors.text, style = type.title)
                // Only a downloaded APK gets the install hint.
                val hint = if (status.value == DownloadState.Ready) "Sudah diunduh · ketuk untuk memasang" else "Lihat yang baru, lalu perbarui"
                Text(hint, color = colors.textSecondary, style = type.body)
            }
            Icon(IconRegistry.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.textMuted)
        }
    }
}

/** The notification primer: "Aktifkan" asks for the permission, "Nanti saja" puts it away. */
@Composable
fun LazyItemScope.PrimerCard(
    launcher: ResultLauncher,
    context: Context,
    scope: CoroutineScope,
    container: AppContainer,
    visible: MutableState<Boolean>,
) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Container {
        Row(verticalAlignment = Alignment.CenterVertically) {
            MsLogo(size = 44)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Biar Sigma bisa ngingetin kamu", color = colors.text, style = type.title)
                Text("Kabar saat dokumen selesai + pengingat nulis harian. Bisa diatur di Akun.", color = colors.textSecondary, style = type.body)
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val later = {
                visible.value = false
                scope.launch(block = ActivityHolder(container, null, 0))
                Unit
            }
            StyledButton("Nanti saja", later, Modifier.weight(1f), ButtonVariant.Ghost, ButtonSize.Sm)
            val enable = NotificationPermissionAction(launcher, this@PrimerCard, scope, context, container, visible)
            StyledButton("Aktifkan", enable, Modifier.weight(1f), size = ButtonSize.Sm, icon = IconRegistry.notifications)
        }
    }
}

@Composable
fun StartCard(onCreate: ValueCallback, onFindTitle: () -> Unit) =
    CreateDocumentCard({ onCreate(null) }, onFindTitle, Modifier)

/** The first order still waiting for payment; a tap opens its payment. */
@Composable
fun PendingCard(order: PendingPayment, onSelect: (PendingPayment) -> Unit) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Container(onClick = { onSelect(order) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(IconRegistry.pendingPayment, size = 38.dp, style = IconTone.Warn)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Menunggu pembayaran", color = colors.warning, style = type.label)
                Text(order.title ?: order.methodLabel, color = colors.textPrimary, style = type.title)
                Text(Formats.formatRupiah(order.amount), color = colors.textMuted, style = type.small)
            }
            Icon(IconRegistry.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.textMuted)
        }
    }
}

/**
 * The campaign: its name, headline and "Berakhir dalam" while it runs; a tap opens [onOpen]. A
 * campaign with a document voucher offers to claim it until the user's voucher is active.
 */
@Composable
fun PromoCard(campaign: Campaign, onOpen: () -> Unit, onDismiss: (String) -> Unit) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    val endsAt = remember(campaign.endsAt) { Formats.parseInstant(campaign.endsAt) }
    val now = remember { mutableLongStateOf(Instant.now().epochSecond) }
    LaunchedEffect(endsAt) { ClockTicker(endsAt, now) }
    val expiresIn = endsAt?.let { it.epochSecond - now.longValue }
    val session = LocalSessionViewModel.current!!
    val voucher = session.state.collectAsState().value.promo?.voucher
    Container(onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(IconRegistry.promo, size = 38.dp)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(campaign.name.uppercase(Locale.ROOT), color = colors.highlight, style = type.overline)
                Text(campaign.headline, color = colors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = type.subtitle)
                if (expiresIn != null && expiresIn > 0L) {
                    Text("Berakhir dalam " + formatCountdown(expiresIn), color = colors.textMuted, style = type.caption)
                }
            }
            AppIconButton(IconRegistry.close, "Tutup promo", { onDismiss("promo:" + campaign.id) }, tint = colors.textMuted)
        }
        if (campaign.documentVoucher && voucher?.status != "active") {
            val container = LocalAppContainer.current
            val toast = LocalToastHolder.current
            val scope = rememberCoroutineScope()
            val claiming = remember { mutableStateOf(false) }
            Spacer(Modifier.height(10.dp))
            StyledButton(
                "Klaim voucher",
                NotificationPermissionAction(scope, claiming, container, toast) { session.refresh() },
                variant = ButtonVariant.Ghost,
                size = ButtonSize.Sm,
                icon = IconRegistry.VoucherIcon,
                loading = claiming.value,
            )
        }
    }
}

/** Credits, documents ("–" while loading) and the citation style, each a tile with its action. */
@Composable
fun StatsCard(user: AppUser?, onCredits: () -> Unit, onDocuments: () -> Unit, onCitation: () -> Unit, workspace: State<WorkspaceState>) {
    val colors = LocalMsColors.current
    val documents = if (workspace.value.loading) "–" else Formats.number(workspace.value.projects.size)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        StatTile(onCredits) { BalanceLines(colors, IconRegistry.credit, Formats.number(user?.credits ?: 0), "Kredit") }
        StatTile(onDocuments) { BalanceLines(colors, IconRegistry.document, documents, "Dokumen") }
        StatTile(onCitation) { BalanceLines(colors, IconRegistry.quote, user?.citationStyle ?: "APA", "Sitasi") }
    }
}

@Composable
private fun RowScope.StatTile(onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    Container(Modifier.weight(1f), contentPadding = PaddingValues(12.dp), onClick = onClick, content = content)

@Composable
fun FreeTierCard() = NoticeBanner(
    "Jatah generate gratis bulan ini masih ada. BAB I + Penelitian Terdahulu bisa langsung kamu baca.",
    tone = NoticeTone.Good,
    icon = IconRegistry.Quota,
)

@Composable
fun WorkSection(palette: MsColors, onSeeAll: Action, workspace: State<WorkspaceState>, onCreate: ValueCallback, isPaid: Boolean, onOpen: FourArgLambda) =
    DocumentsCards(palette, onSeeAll, workspace, onCreate, isPaid, onOpen, 0).content(null)

/** The document types to start from; MAKALAH only while its feature is on. */
@Composable
fun TypesSection(palette: MsColors, showMakalah: Boolean, onCreate: ValueCallback) {
    @Suppress("UNCHECKED_CAST")
    val levels = (ThesisLevels.levels as List<Info>).filter { showMakalah || it.value != "MAKALAH" }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(levels) { level -> TemplateCard(DocTemplate(level.value)) { onCreate(level.value) } }
    }
}

@Composable
fun ImportCard(onImport: () -> Unit, palette: MsColors) = QuickActionTile(
    "Unggah draf",
    "Unggah skripsi, tesis, artikel, atau makalahmu, lalu revisi bersama Sigma AI.",
    IconRegistry.upload,
    Modifier.fillMaxWidth(),
    onImport,
)

@Composable
fun FocusCard(palette: MsColors, user: AppUser?, onEditProfile: () -> Unit) =
    CreditAndProfileCards(palette, user, onEditProfile, 1).content(null)
