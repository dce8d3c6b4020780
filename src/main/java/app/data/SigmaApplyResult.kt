package app.data

import kotlinx.serialization.Serializable

/**
 * Sections and revisions decode as their own types; missing lists decode empty.
 */
@Serializable
data class SigmaApplyResult(
    val version: String = "",
    val sections: List<SigmaSectionHtml> = emptyList(),
    val revisions: List<SigmaRevision> = emptyList(),
)
