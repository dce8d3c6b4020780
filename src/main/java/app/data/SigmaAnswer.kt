/*
 * A serializable answer with a refusal flag, an optional trial and an apply flag; every field has
 * a default.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaAnswer(
    val answer: String = "",
    val refused: Boolean = false,
    val trial: SigmaTrial? = null,
    val canApply: Boolean = false,
)
