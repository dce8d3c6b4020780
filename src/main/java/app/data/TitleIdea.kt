/*
 * Serializable record whose only required field is title; every other field falls back to its
 * default when absent from input.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class TitleIdea(
    val title: String,
    val why: String = "",
    val difficulty: Int = 3,
    val method: String = "",
    val methodReason: String = "",
    val recommendationScore: Int = 0,
    val noveltyScore: Int = 0,
    val questions: List<String> = emptyList(),
    val pembahasan: List<String> = emptyList(),
)
