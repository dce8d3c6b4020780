package app.draft

import kotlinx.coroutines.flow.update
import app.data.StepResult

/**
 * Forwards the typed Sigma question ([kind] 0) or a step result (any other kind) to [viewModel].
 */
class StateUpdateLambda(
    val viewModel: DraftViewModel,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val text = p1 as String
                viewModel.state.update { it.copy(sigma = it.sigma.copy(question = text)) }
                return Unit
            }
            else -> {
                val step = p1 as StepResult
                // update may run the lambda more than once under contention. A null progress
                // keeps the old value, but the message is always replaced.
                viewModel.state.update {
                    it.copy(generatingProgress = step.progress ?: it.generatingProgress, generatingMessage = step.message)
                }
                return Unit
            }
        }
    }
}
