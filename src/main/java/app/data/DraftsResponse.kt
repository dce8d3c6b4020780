/*
 * Holds a list of drafts; an absent drafts key decodes to an empty list.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class DraftsResponse(
    val drafts: List<DraftItem> = emptyList(),
)
