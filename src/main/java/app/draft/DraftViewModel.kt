/*
 * Holds the draft screen's DocumentUi in a MutableStateFlow, exposes it read-only as uiState, and
 * runs its work in viewModelScope. Construction triggers the first load. Generation, revision
 * suggestions, section reparsing and export each update state flags before their coroutine starts.
 * startGeneration also starts a generation service and keeps at most one generation job running.
 */
package app.draft

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wiring.AppContainer
import app.worker.NotificationHelper.startGenerationService
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class DraftViewModel(val container : AppContainer, val projectId : String)
    : ViewModel() {
    /**
     * Latest generation coroutine; startGeneration checks it so a second start is ignored while it
     * runs.
     */
    var generationJob : Job? = null
    val state = MutableStateFlow(
        DocumentUi(true, null, null, emptyList(), null, null, false, 0, null, false, false, null, null, null, null,
            SigmaUi(), null))
    val uiState = state.asStateFlow()

    init {
        reload(keepCurrent = false)
    }

    fun reload(keepCurrent: Boolean) {
        // loading becomes true only while doc is still null, so a reload keeps showing a loaded
        // document. keepCurrent = true leaves loading and error untouched.
        if (!keepCurrent) state.update { it.copy(loading = it.doc == null, error = null) }
        viewModelScope.launch { loadDocument() }
    }

    fun startGeneration() {
        // A null, finished or cancelled job does not block a new start.
        if (generationJob?.isActive == true) return
        state.update { it.copy(generating = true, generationPaused = false) }
        val draft = state.value.doc
        val hadDraft = draft != null
        // Without a draft the service gets an empty title and hadDraft false.
        startGenerationService(container.context,
            projectId,
            draft?.content?.title ?: "",
            hadDraft)

        generationJob = viewModelScope.launch { GenerateRunner(this@DraftViewModel, 0).run() }
    }

    fun performAction(action: String, keepAttempt: Boolean) {
        // With nothing selected the call does nothing, not even a state update.
        val sel = state.value.selected ?: return
        // Example: keepAttempt with a stored attempt of 5 gives 6; state stores 5 while
        // suggestRevision receives 6. keepAttempt false resets the count to 0.
        val attempt = if (keepAttempt) state.value.sigma.attempt + 1 else 0
        // The stored attempt count is capped at 5; the task receives the raw count.
        state.update {
            it.copy(sigma = it.sigma.copy(busy = true, suggestion = null,
                attempt = if (attempt > 5) 5 else attempt, action = action, error = null))
        }

        viewModelScope.launch { suggestRevision(action, sel, attempt) }
    }

    suspend fun applySelection(map: LinkedHashMap<*, *>) {
        // An empty map leaves state unchanged. Sections are read before the background reparse,
        // and the result replaces whatever sections exist when it finishes.
        if (!map.isEmpty()) {
            val sections =
                withContext(Dispatchers.Default) {
                    reparseSections(state.value.sections, map) }
            state.update { it.copy(sections = sections) }
        }
    }

    fun exportDocument(
        context: Context,
        format: String,
    ) {
        val title = state.value.doc?.content?.title ?: "dokumen"
        // Keeps letters, digits, spaces, underscores and hyphens, trims, takes at most 80
        // characters and falls back when blank. For example, "Bab 1: Intro/Draft" becomes "Bab 1
        // IntroDraft".
        val safeTitle =
            Pattern.compile("[^A-Za-z0-9 _-]")
                .matcher(title)
                .replaceAll("").trim()
                .take(80)
                .ifBlank { "dokumen" }
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Clears earlier files from the exports folder before the new file is written; a null
        // listing is skipped.
        dir.listFiles()?.forEach { it.delete() }
        val target = File(dir, "$safeTitle.$format")
        // downloading records the format in progress and downloaded is cleared before exportTo
        // runs.
        state.update { it.copy(downloading = format, downloaded = null) }

        viewModelScope.launch { exportTo(format, target) }
    }
}
