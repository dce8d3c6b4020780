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
            // Variant 0 makes a single status fetch. A non-success result leaves the state
            // unchanged.
            0 -> run { // reconcileStatus
                val result = viewModel.container.projectApi.fetchStatus(viewModel.projectId)
                val status = (result as? ApiSuccess<StepResult>)?.value
                if (status != null) {
                // Progress may be null, and updateProgress only ever raises the stage.
                GenerationViewModel.Companion.updateProgress(viewModel, status.progress)
                when (status.status) {
                    "DONE" -> {
                        // The running poll is cancelled so its result can't overwrite the status
                        // the server has already settled.
                        viewModel.generationJob?.cancel()
                        // A stage equal to stageLabels.size marks every listed stage as complete.
                        viewModel.mutableState.update { it.copy(stage = ProcessingScreenStages.stageLabels.size, status = ProcessingStatus.Done) }
                    }
                    "FAILED" -> {
                        viewModel.generationJob?.cancel()
                        viewModel.mutableState.update { it.copy(status = ProcessingStatus.Failed) }
                    }
                }
                }
            }
            else -> run { // runGeneration
                // The project stays in inFlightKeys only while the poll runs. It is removed on a
                // normal return and on any throw, including cancellation, and the error is then
                // rethrown.
                viewModel.container.inFlightKeys.add(viewModel.projectId)
                val final: GenerationStatus
                try {
                    final = GenerationPoller(viewModel.container.projectApi).pollUntilDone(viewModel.projectId) { progress ->
                        GenerationViewModel.Companion.updateProgress(viewModel, progress)
                    }
                } catch (t: Throwable) {
                    viewModel.container.inFlightKeys.remove(viewModel.projectId)
                    throw t
                }
                viewModel.container.inFlightKeys.remove(viewModel.projectId)
                viewModel.mutableState.update { s ->
                    when (final) {
                        // Only Done fills the stage. The other outcomes keep the stage already
                        // reached.
                        GenerationStatus.Done -> s.copy(stage = ProcessingScreenStages.stageLabels.size, status = ProcessingStatus.Done)
                        GenerationStatus.Failed -> s.copy(status = ProcessingStatus.Failed)
                        GenerationStatus.Paused -> s.copy(status = ProcessingStatus.Paused)
                        GenerationStatus.Blocked -> s.copy(status = ProcessingStatus.Blocked)
                    }
                }
            }
        }
    }
}
