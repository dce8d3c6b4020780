/*
 * Serializable suggestion where every field has a default, so an empty JSON object decodes, with
 * entitlement set to trial and notes, trial and message left null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaSuggestion(
    val token: String = "",
    val action: String = "",
    val label: String = "",
    val sectionId: String = "",
    val units: List<SigmaUnitChange> = emptyList(),
    val notes: SigmaNotes? = null,
    val trial: SigmaTrial? = null,
    val entitlement: String = "trial",
    val refused: Boolean = false,
    val nochange: Boolean = false,
    val message: String? = null,
)
