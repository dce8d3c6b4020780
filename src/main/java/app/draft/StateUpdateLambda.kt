package app.draft

import kotlinx.coroutines.flow.update
import app.data.StepResult

/**
 * Forwards input text ([kind] 0) or a step result (any other kind) to [viewModel].
 */
class StateUpdateLambda(
    val viewModel: DraftViewModel,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val text = p1 as String
                viewModel.onInputChange(text, false)
                return Unit
            }
            else -> {
                val step = p1 as StepResult
                // update may run the lambda more than once under contention. A null stepIndex
                // keeps the old index, but stepDetail is always replaced.
                viewModel.state.update {
                    it.copy(stepIndex = step.stepIndex ?: it.stepIndex, stepDetail = step.stepDetail)
                }
                return Unit
            }
        }
    }
}
