package app.workspace

import app.data.DraftsResponse
import app.data.PendingPaymentsResponse
import app.data.ProjectsResponse
import app.network.ApiResult

// Loads the user's projects.
internal suspend fun WorkspaceViewModel.fetchProjects(): ApiResult<ProjectsResponse> =
    container.chatRepository.client.get("/api/auth/projects", ProjectsResponse.serializer(), emptyMap(), true)

// Loads the pending payments.
internal suspend fun WorkspaceViewModel.fetchPayments():
    ApiResult<PendingPaymentsResponse> =
    container.paymentRepository.client.get("/api/auth/payments", PendingPaymentsResponse.serializer(), emptyMap(), true)

// Loads the saved drafts.
internal suspend fun WorkspaceViewModel.fetchDrafts(): ApiResult<DraftsResponse> =
    container.api.get("/api/drafts", DraftsResponse.serializer(), emptyMap(), true)
