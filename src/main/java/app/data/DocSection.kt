/*
 * A serializable document section: an id plus an optional label, HTML and a break flag.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class DocSection(
    val id: String,
    val tocLabel: String = "",
    val html: String = "",
    val breakBefore: Boolean = false,
)
