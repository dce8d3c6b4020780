/*
 * Hosts the home list inside a BoxScope. It builds a HomeLazyContent from its properties and
 * passes it as the content of a full-size LazyColumn with fixed padding and spacing. The content
 * object is remembered, so a recomposition with unchanged inputs reuses the same instance.
 */
package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.AppUser as AppSettings
import app.data.PendingPayment as PendingItem
import app.session.SessionState as HomeUiState
import app.session.SessionViewModel
import app.update.DownloadState as UpdateStatus
import app.wiring.AppContainer
import app.theme.MsColors as WorkRepository
import app.workspace.WorkspaceState as PendingUiState
import kotlinx.coroutines.CoroutineScope
import launcher.ResultLauncher

class PullRefreshContent(
    val onRefresh: () -> Unit,
    val settings: AppSettings?,
    val repository: WorkRepository,
    val onSignIn: () -> Unit,
    val homeState: State<HomeUiState>,
    val dismissedKeys: State<Set<String>?>,
    val onDismiss: (String) -> Unit,
    val updateStatus: State<UpdateStatus>,
    val container: AppContainer,
    val session: SessionViewModel,
    val launcher: ResultLauncher,
    val context: Context,
    val scope: CoroutineScope,
    val onOpenWork: (Any?) -> Unit,
    val onRetry: () -> Unit,
    val pendingState: State<PendingUiState>,
    val onSelect: (PendingItem) -> Unit,
    val isLoading: Boolean,
    val onOpenStats: () -> Unit,
    val onOpenFocus: () -> Unit,
    val onWorkAction: (Any?, Any?, Any?, Any?) -> Unit,
    val isOffline: Boolean,
    val isCompact: Boolean,
    val onAction: () -> Unit,
    val actionState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The list content is rebuilt only when one of its inputs changes
        val content = remember(
            onRefresh, settings, repository, onSignIn, homeState, dismissedKeys, onDismiss, updateStatus,
            container, session, launcher, context, scope, onOpenWork, onRetry, pendingState, onSelect,
            isLoading, onOpenStats, onOpenFocus, onWorkAction, isOffline, isCompact, onAction
        ) {
            // The arguments follow HomeLazyContent's constructor order, not this class's. Several
            // neighbouring parameters share a function type, so swapping two lambdas would still
            // compile.
            HomeLazyContent(
                container, isLoading, settings, isCompact, onRefresh, onSignIn, repository, homeState,
                dismissedKeys, onDismiss, updateStatus, session, actionState, launcher, context, scope,
                onOpenWork, onRetry, pendingState, onSelect, onOpenStats, onOpenFocus, onWorkAction,
                isOffline, onAction
            )
        }
        // The list fills the whole box. The bottom padding of 24 dp is larger than the top padding
        // of 8 dp, and the 12 dp spacing applies only between items, not before the first one.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }

}
