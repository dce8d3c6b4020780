/*
 * Serializable integer counters for citations, protectedMarks, pii and lengthDelta, each
 * defaulting to zero.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaNotes(
    val citations: Int = 0,
    val protectedMarks: Int = 0,
    val pii: Int = 0,
    val lengthDelta: Int = 0,
)
