/*
 * Records one revision with a required id, plus action, label, section and block/item position,
 * preview text, undone and carried flags, and an optional creation time.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaRevision(
    val id: String,
    val action: String = "",
    val label: String = "",
    val sectionId: String = "",
    val sectionLabel: String = "",
    val blockIndex: Int = 0,
    val itemIndex: Int? = null,
    val preview: String = "",
    val undone: Boolean = false,
    val carried: Boolean = false,
    val createdAt: String? = null,
)
