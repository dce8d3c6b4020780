package app.workspace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wiring.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The signed-in user's projects, drafts and pending payments (InitializerFactory kind 0). The
 * dashboard, the documents list and the account tab read the same state; refresh() runs
 * loadWorkspace again, which keeps the old lists when a request fails.
 */
class WorkspaceViewModel(val container: AppContainer) : ViewModel() {
    val state = MutableStateFlow(
        WorkspaceState(
            loading = true,
            refreshing = false,
            projects = emptyList(),
            drafts = emptyList(),
            pending = emptyList(),
            error = null,
        ),
    )

    // The documents list reads the state under this name.
    val documents: StateFlow<WorkspaceState> get() = state

    init {
        viewModelScope.launch { loadWorkspace(this@WorkspaceViewModel) }
    }

    fun refresh() {
        state.update { it.copy(refreshing = true) }
        viewModelScope.launch { loadWorkspace(this@WorkspaceViewModel) }
    }

    // The processing screen refreshes the finished project's row; the whole workspace reloads.
    fun refresh(@Suppress("UNUSED_PARAMETER") projectId: String) = refresh()
}
