/*
 * A bibliographic entry in which every field is optional; missing authors decode to an empty list.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class Reference(
    val title: String? = null,
    val doi: String? = null,
    val year: Int? = null,
    val journal: String? = null,
    val authors: List<String> = emptyList(),
)
