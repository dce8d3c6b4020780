package app.data

import kotlinx.serialization.Serializable

/**
 * Revision map values may be null; a null section value fails decoding.
 */
@Serializable
data class SigmaApplyResult(
    val version: String = "",
    val sections: List<Map<String, String>> = emptyList(),
    val revisions: List<Map<String, String?>> = emptyList(),
)
