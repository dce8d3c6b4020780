/*
 * Serializable title assessment in which overallScore and the five sub-scores default to zero,
 * difficulty to 3, and text fields and lists to empty, so an incomplete payload still decodes.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class TitleAnalysis(
    val title: String = "",
    val standard: String = "",
    val overallScore: Int = 0,
    val difficulty: Int = 3,
    val difficultyLabel: String = "",
    val clarity: Int = 0,
    val specificity: Int = 0,
    val feasibility: Int = 0,
    val relevance: Int = 0,
    val novelty: Int = 0,
    val summary: String = "",
    val strengths: List<String> = emptyList(),
    val improvements: List<String> = emptyList(),
    val recommendedMethod: String = "",
    val methodReason: String = "",
    val noveltyNote: String = "",
)
