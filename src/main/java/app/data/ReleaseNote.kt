/*
 * Serializable note with a kind, defaulting to "improvement", and a text.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseNote(
    val kind: String = "improvement",
    val text: String = "",
)
