/*
 * Serializable project record; only id is required, and missing fields decode as defaults such as
 * GENERATING status.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class ProjectItem(
    val id: String,
    val documentType: String = "S1",
    val title: String = "",
    val status: String = "GENERATING",
    val pages: Int = 0,
    val paid: Boolean = false,
    val createdAt: String? = null,
)
