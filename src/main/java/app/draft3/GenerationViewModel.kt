/*
 * Holds the state of one project's generation as a StateFlow, updated by GenerationPollingTask and
 * ProcessingPoller jobs. Construction starts generation right away and also launches a
 * ProcessingPoller with variant 0. poll() can launch one-off status reads at any time, while
 * restartGeneration keeps a single tracked generation job and progress job by cancelling any
 * previous ones.
 */
package app.draft3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.worker.NotificationHelper
import app.wiring.AppContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GenerationViewModel(
    val container: AppContainer,
    val projectId: String,
    val title: String,
) : ViewModel() {
    var generationJob: Job? = null
    var progressJob: Job? = null
    /**
     * This is the construction time in milliseconds, fixed for the view model's lifetime.
     */
    val startedAt = System.currentTimeMillis()
    val mutableState = MutableStateFlow<ProcessingState>(
        ProcessingState(
            stage = 0, run = ProcessingStatus.Running, message = null, slow = false, detailTick = 0,
        )
    )

    val state: StateFlow<ProcessingState> = mutableState.asStateFlow()


    init {
        restartGeneration()
        viewModelScope.launch(block = ProcessingPoller(0, this))
    }

    fun restartGeneration() {
        // stage is not reset, so progress already shown is kept across restarts.
        mutableState.update { it.copy(run = ProcessingStatus.Running, message = null, slow = false) }
        // The old job is cancelled before the new one is launched, so only one runGeneration job
        // is tracked.
        generationJob?.cancel()

        NotificationHelper.startGenerationService(container.context, projectId, title, false)

        generationJob = viewModelScope.launch(block = GenerationPollingTask(this, 1))

        progressJob?.cancel()
        progressJob = viewModelScope.launch(block = ProcessingPoller(1, this))
    }

    /** Reads the server's status once (on resume and on every progress tick); not kept in a Job. */
    fun poll() {
        viewModelScope.launch(block = GenerationPollingTask(this, 0))
    }

    companion object {
        @JvmStatic
        fun updateProgress(viewModel: GenerationViewModel, p: Int?) {
            // A null stage is ignored, and maxOf keeps stage from going down. For example, stage 3
            // with progress 2 stays at 3.
            p?.let { progress ->
                viewModel.mutableState.update { it.copy(stage = maxOf(it.stage, progress)) }
            }
        }
    }
}
