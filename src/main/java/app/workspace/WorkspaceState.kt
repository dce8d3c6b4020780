package app.workspace

import app.data.Draft
import app.data.PendingPayment
import app.data.Project

/**
 * Each update replaces the whole immutable value rather than mutating it.
 */
internal data class WorkspaceState(
    val loading: Boolean,
    val refreshing: Boolean,
    val projects: List<Project>,
    val drafts: List<Draft>,
    val pending: List<PendingPayment>,
    val error: String?,
)
