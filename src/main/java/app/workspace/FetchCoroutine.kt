package app.workspace

import app.data.DraftsResponse
import app.data.PendingPaymentsResponse
import app.data.ProjectsResponse
import app.network.ApiResult
import app.wiring.AppContainer

// Loads the user's projects (the workspace, and the project a notification opens).
internal suspend fun AppContainer.fetchProjects(): ApiResult<ProjectsResponse> =
    chatRepository.client.get("/api/auth/projects", ProjectsResponse.serializer(), emptyMap(), true)

// Loads the pending payments.
internal suspend fun WorkspaceViewModel.fetchPayments():
    ApiResult<PendingPaymentsResponse> =
    container.paymentRepository.client.get("/api/auth/payments", PendingPaymentsResponse.serializer(), emptyMap(), true)

// Loads the saved drafts.
internal suspend fun WorkspaceViewModel.fetchDrafts(): ApiResult<DraftsResponse> =
    container.api.get("/api/drafts", DraftsResponse.serializer(), emptyMap(), true)
