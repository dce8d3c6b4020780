/*
 * An immutable workspace snapshot in which equality and copies cover all six fields, so each
 * update replaces the whole state.
 */
package app.workspace

import app.data.DraftItem as Draft
import app.data.PendingPayment
import app.data.ProjectItem as Project

data class WorkspaceState(
    val loading: Boolean,
    val refreshing: Boolean,
    val projects: List<Project>,
    val drafts: List<Draft>,
    val pending: List<PendingPayment>,
    val error: String?,
)
