/*
 * Builds the home screen's lazy list as a (LazyListScope) -> Unit, adding items in a fixed order:
 * greeting, then optional announcement, update and primer cards, start, optional pending and
 * promo, stats, optional free tier, work, types, optional import, and focus. The optional items
 * depend on values read from the State objects and flags at the moment this runs. Every item has a
 * constant string key, so each card keeps its identity when the list is rebuilt.
 */
package app.dashboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.data.AppUser as AppSettings
import app.data.PendingPayment as PendingItem
import app.payment2.DashboardItem as GreetingSection
import app.session.SessionState as HomeUiState
import app.session.SessionViewModel
import app.update.DownloadState as UpdateStatus
import app.wiring.AppContainer
import app.theme.MsColors as WorkRepository
import app.workspace.WorkspaceState as PendingUiState
import kotlinx.coroutines.CoroutineScope
import launcher.ResultLauncher

class HomeLazyContent(
    val container: AppContainer,
    val isLoading: Boolean,
    val settings: AppSettings?,
    val isCompact: Boolean,
    val onRefresh: () -> Unit,
    val onSignIn: () -> Unit,
    val repository: WorkRepository,
    val homeState: State<HomeUiState>,
    val dismissedKeys: State<Set<String>?>,
    val onDismiss: (String) -> Unit,
    val updateStatus: State<UpdateStatus>,
    val session: SessionViewModel,
    val actionState: MutableState<Boolean>,
    val launcher: ResultLauncher,
    val context: Context,
    val scope: CoroutineScope,
    val onOpenWork: (Any?) -> Unit,
    val onRetry: () -> Unit,
    val pendingState: State<PendingUiState>,
    val onSelect: (PendingItem) -> Unit,
    val onOpenStats: () -> Unit,
    val onOpenFocus: () -> Unit,
    val onWorkAction: (Any?, Any?, Any?, Any?) -> Unit,
    val isOffline: Boolean,
    val onAction: () -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // The greeting always comes first and does not depend on any state.
        lazyListScope.item("greeting") { GreetingSection(onRefresh, settings, onSignIn, repository) }

        // An announcement is hidden when disabled or when both its title and message are blank
        val announcement = homeState.value.announcement?.takeIf {
            it.enabled && !(it.message.isBlank() && it.title.isBlank())
        }
        if (announcement != null) {
            // The key hashes the joined id, title, message and link, so a change to any of them
            // gives a new key, and an announcement that was dismissed before shows again.
            val key = "ann:" + (announcement.id + announcement.title + announcement.message + announcement.link).hashCode()
            // When the dismissed set is null, the card stays hidden until the set becomes
            // non-null.
            if (dismissedKeys.value != null && key !in (dismissedKeys.value ?: emptySet())) {
                lazyListScope.item("announcement") { AnnouncementCard(announcement, onDismiss, key) }
            }
        }

        // The update card needs both a download state other than Idle and known release info.
        if (updateStatus.value != UpdateStatus.Idle && container.updateChecker.updateInfo != null) {
            lazyListScope.item("update") { UpdateCard(container, session, updateStatus) }
        }

        // PrimerCard receives this same actionState, so it can change whether this item stays in
        // the list.
        if (actionState.value) {
            lazyListScope.item("primer") { PrimerCard(launcher, context, scope, container, actionState) }
        }

        lazyListScope.item("start") { StartCard(onOpenWork, onRetry) }

        // Only the first pending item gets a card here.
        val pending = pendingState.value.pending.firstOrNull()
        if (pending != null) {
            lazyListScope.item("pending") { PendingCard(pending, onSelect) }
        }

        val promo = homeState.value.promo?.campaign
        // The promo also waits for loading to finish and for the dismissed set. Its dismissal key
        // is the campaign id with the prefix promo:.
        if (promo != null && !isLoading && dismissedKeys.value != null) {
            if (("promo:" + promo.id) !in (dismissedKeys.value ?: emptySet())) {
                lazyListScope.item("promo") { PromoCard(promo, onSignIn, onDismiss) }
            }
        }

        lazyListScope.item("stats") { StatsCard(settings, onSignIn, onOpenStats, onOpenFocus, pendingState) }
        // A null settings value counts as not free tier. The card shows only while the balance is
        // below 1200 credits.
        if (settings?.freeGenerationAvailable == true && settings.credits < 1200) {
            lazyListScope.item("free") { FreeTierCard() }
        }

        lazyListScope.item("work") {
            WorkSection(repository, onOpenStats, pendingState, onOpenWork, isLoading, onWorkAction)
        }
        lazyListScope.item("types") { TypesSection(repository, isOffline, onOpenWork) }
        // The import card appears only in the compact layout.
        if (isCompact) {
            lazyListScope.item("import") { ImportCard(onAction, repository) }
        }
        lazyListScope.item("focus") { FocusCard(repository, settings, onOpenFocus) }
    }

}
