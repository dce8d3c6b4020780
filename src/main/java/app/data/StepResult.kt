/*
 * Reports the state of a step and is encoded by StepResultSerializer. The defaults below are the
 * values that serializer omits when encoding unless defaults are requested, and restores when
 * decoding.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable(with = StepResultSerializer::class)
data class StepResult(
    val status: String = "RUNNING",
    val done: Boolean = false,
    val blocked: Boolean = false,
    val stageIndex: Int? = null,
    val progress: Int? = null,
    val step: Int? = null,
    val totalSteps: Int? = null,
    val code: String? = null,
    val message: String? = null,
    val busy: Boolean = false,
    val retryAfterMs: Long? = null,
    val title: String? = null,
)
