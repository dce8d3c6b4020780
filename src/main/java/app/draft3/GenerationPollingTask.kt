/*
 * Runs one of two coroutine jobs for a GenerationViewModel and writes results into its
 * mutableState. Variant 0 fetches the status once, raises the stage and settles the run on "DONE"
 * or "FAILED", cancelling the generation job. Any other variant marks the project in the
 * container's inFlightKeys, polls through GenerationPoller until an outcome comes back, unmarks
 * it, then maps the outcome onto the run status.
 */
package app.draft3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.network.ApiSuccess
import app.data.StepResult

// Variant 0 reconciles the status with the server, any other variant runs the generation until it settles.
class GenerationPollingTask(
    private val viewModel: GenerationViewModel,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> run { // reconcileStatus
                val result = viewModel.container.chatRepository.fetchStatus(viewModel.projectId)
                // A result that is not an ApiSuccess gives null and leaves the state untouched.
                val status = (result as? ApiSuccess<StepResult>)?.value
                if (status != null) {
                // The stage index may be null, and updateProgress only ever raises the stage.
                GenerationViewModel.Companion.updateProgress(viewModel, status.stageIndex)
                // Any other status string only updates progress and leaves the run status as it
                // is.
                when (status.status) {
                    "DONE" -> {
                        // The server has already settled, so the long poll is stopped before the
                        // final state is written.
                        viewModel.generationJob?.cancel()
                        // Setting stage to stageLabels.size marks every stage as complete.
                        viewModel.mutableState.update { it.copy(stage = stageLabels.size, run = ProcessingStatus.Done) }
                    }
                    "FAILED" -> {
                        viewModel.generationJob?.cancel()
                        viewModel.mutableState.update { it.copy(run = ProcessingStatus.Failed) }
                    }
                }
                }
            }
            else -> run { // runGeneration
                // The key is removed on both the normal path and the throwing path. The catch
                // rethrows, so cancellation still propagates after cleanup.
                viewModel.container.inFlightKeys.add(viewModel.projectId)
                val final: PollOutcome
                try {
                    final = GenerationPoller(viewModel.container.chatRepository).pollUntilDone(viewModel.projectId) { progress ->
                        GenerationViewModel.Companion.updateProgress(viewModel, progress.stageIndex)
                    }
                } catch (t: Throwable) {
                    viewModel.container.inFlightKeys.remove(viewModel.projectId)
                    throw t
                }
                viewModel.container.inFlightKeys.remove(viewModel.projectId)
                viewModel.mutableState.update { s ->
                    when (final) {
                        // Only Done moves stage to the end. The other outcomes keep the last stage
                        // reached.
                        PollOutcome.Done -> s.copy(stage = stageLabels.size, run = ProcessingStatus.Done)
                        PollOutcome.Failed -> s.copy(run = ProcessingStatus.Failed)
                        PollOutcome.Paused -> s.copy(run = ProcessingStatus.Paused)
                        PollOutcome.Blocked -> s.copy(run = ProcessingStatus.Blocked)
                    }
                }
            }
        }
    }
}
