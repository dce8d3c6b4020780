package app.workspace

import app.data.DraftsResponse
import app.data.PendingPaymentsResponse
import app.data.ProjectsResponse
import app.network.ApiFailure
import app.network.ApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

// Projects, drafts and pending payments load in parallel; a failed request keeps
// the current list. The project error is only kept while no projects are known.
internal suspend fun CoroutineScope.loadWorkspace(
    source: WorkspaceViewModel,
) {
    val project1 = async { source.container.fetchProjects() }
    val draft1 = async { source.fetchDrafts() }
    val pending1 = async { source.fetchPayments() }
    // Drafts and payments are awaited inside update, which may rerun its lambda on contention;
    // awaiting a finished Deferred again returns the same result.
    val projectResult = project1.await()
    source.state.update {
        // The error checks the previous projects, so a failure after projects were once loaded
        // clears it.
        WorkspaceState(
            loading = false,
            refreshing = false,
            projects = (projectResult as? ApiSuccess<ProjectsResponse>)?.value?.projects ?: it.projects,
            drafts = (draft1.await() as? ApiSuccess<DraftsResponse>)?.value?.drafts ?: it.drafts,
            pending = (pending1.await() as? ApiSuccess<PendingPaymentsResponse>)?.value?.payments ?: it.pending,
            error = (projectResult as? ApiFailure)?.takeIf { _ -> it.projects.isEmpty() }?.message,
        )
    }
}
