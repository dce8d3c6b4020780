/*
 * Holds brainstorm ideas plus an optional standard; when a field is absent, decoding leaves it
 * empty or null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class BrainstormResponse(
    val ideas: List<String> = emptyList(),
    val standard: String? = null,
)
