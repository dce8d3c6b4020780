package app.workspace

import app.data.DraftsResponse
import app.data.PendingPaymentsResponse
import app.data.ProjectsResponse
import app.network.ApiResult

// Loads the user's projects.
internal suspend fun WorkspaceViewModel.fetchProjects(): ApiResult<ProjectsResponse> =
    container.projectApi.client.get("/api/auth/projects", ProjectsResponse.serializer(), x8.t_2.f, true)

// Loads the pending payments.
internal suspend fun WorkspaceViewModel.fetchPayments():
    ApiResult<PendingPaymentsResponse> =
    container.paymentApi.client.get("/api/auth/payments", PendingPaymentsResponse.serializer(), x8.t_2.f, true)

// Loads the saved drafts.
internal suspend fun WorkspaceViewModel.fetchDrafts(): ApiResult<DraftsResponse> =
    container.draftApi.client.get("/api/drafts", DraftsResponse.serializer(), x8.t_2.f, true)
