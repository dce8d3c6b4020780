package app.draft2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.SigmaSuggestion
import app.data.SigmaUnit
import app.draft.ParsedSection
import app.draft.PickedText
import app.helpers.HtmlBlocks
import app.network.ApiError
import app.network.ApiSuccess
import app.network.JsonSupport.getStringField
import app.wiring.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/** One section of an uploaded draft (SuspendTaskLambda 2): [hasRole] when its role is one of [sectionKeywords]. */
data class DraftSectionView(val id: String, val label: String, val hasRole: Boolean, val parsed: ParsedSection)

/**
 * The open Σ sheet: the picked text, the mode ("revise" or "ask"), the typed instruction and
 * question, the answers so far, and the request in flight.
 */
data class DraftSigma(
    val picked: PickedText,
    val mode: String,
    val instruction: String = "",
    val question: String = "",
    val answers: List<Pair<String, String>> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val attempt: Int = 0,
)

/** The draft editor's state; [sigma] is null while the sheet is closed. */
data class DraftUi(
    val loading: Boolean = true,
    val error: String? = null,
    val title: String = "",
    val wordCount: Int = 0,
    val sections: List<DraftSectionView> = emptyList(),
    val sigma: DraftSigma? = null,
    val sigmaResult: SigmaSuggestion? = null,
    val message: String? = null,
)

/**
 * The draft editor (DraftContent): loads one uploaded draft and runs Σ on a picked text through
 * SigmaApi with kind "draft" (DraftUpdateTask's draft mode, ReferenceInvoker's ask and clear).
 */
class DraftViewModel(val container: AppContainer, val draftId: String) : ViewModel() {
    val state = MutableStateFlow(DraftUi())
    val uiState = state.asStateFlow()

    init {
        load()
    }

    fun load() {
        state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val result = container.api.get("/api/drafts/$draftId", JsonObject.serializer(), emptyMap(), true)) {
                is ApiSuccess -> {
                    // Parsing the sections' html runs off the main thread, as SuspendTaskLambda 2 did.
                    val sections = withContext(Dispatchers.Default) { sectionsOf(result.value) }
                    state.update {
                        it.copy(
                            loading = false,
                            title = result.value.getStringField("title") ?: "",
                            wordCount = (result.value["words"] as? JsonPrimitive)?.intOrNull ?: 0,
                            sections = sections,
                        )
                    }
                }
                is ApiError -> state.update { it.copy(loading = false, error = result.message) }
            }
        }
    }

    fun consumeMessage() = state.update { it.copy(message = null) }

    /** Opens the sheet on [picked]; a text Σ may not revise always opens in "ask". */
    fun openSigma(picked: PickedText, action: String) = state.update {
        it.copy(sigma = DraftSigma(picked, if (picked.sel.editable) action else "ask"), sigmaResult = null)
    }

    fun closeSigma() = state.update { it.copy(sigma = null, sigmaResult = null) }

    fun setMode(mode: String) = updateSigma { it.copy(mode = mode, error = null) }

    // The sheet's fields keep the caps of the reader's sheet: 400 for an instruction, 500 for a question.
    fun setInstruction(text: String) = updateSigma { it.copy(instruction = text.take(400)) }

    fun setQuestion(text: String) = updateSigma { it.copy(question = text.take(500)) }

    /** Sends the sheet's request: a revision proposal in "revise", the question in "ask". */
    fun ask() {
        val sigma = state.value.sigma ?: return
        if (sigma.loading) return
        if (sigma.mode == "ask") {
            val question = sigma.question.trim()
            // As in the reader: a question needs at least two characters after trimming.
            if (question.length < 2) return
            updateSigma { it.copy(loading = true, error = null) }
            viewModelScope.launch {
                val result = container.sigmaApi.askQuestion(
                    "draft", draftId, sigma.picked.sectionId, listOf(unitOf(sigma.picked)), question, sigma.answers,
                )
                when (result) {
                    is ApiSuccess -> updateSigma {
                        it.copy(loading = false, question = "", answers = it.answers + (question to result.value.answer))
                    }
                    is ApiError -> updateSigma { it.copy(loading = false, error = result.message) }
                }
            }
        } else {
            // A retry after a proposal counts up, capped at 5 as the reader's sheet allows.
            val attempt = if (state.value.sigmaResult != null) (sigma.attempt + 1).coerceAtMost(5) else 0
            updateSigma { it.copy(loading = true, error = null, attempt = attempt) }
            viewModelScope.launch {
                val result = container.sigmaApi.suggest(
                    "draft", draftId, "revise", sigma.picked.sectionId, listOf(unitOf(sigma.picked)),
                    sigma.instruction.trim().takeUnless { it.isBlank() }, attempt,
                )
                when (result) {
                    is ApiSuccess -> {
                        val s = result.value
                        // DraftUpdateTask (draft): a refused or unchanged reply drops the proposal
                        // and shows the server's message, or the refused or nochange default text.
                        val message = if (s.refused) s.message ?: "Sigma AI tidak dapat merevisi bagian ini."
                        else if (s.nochange) s.message ?: "Tidak ada perubahan yang perlu dibuat."
                        else null
                        state.update {
                            it.copy(
                                sigma = it.sigma?.copy(loading = false, error = message),
                                sigmaResult = s.takeIf { message == null },
                            )
                        }
                    }
                    is ApiError -> updateSigma { it.copy(loading = false, error = result.message) }
                }
            }
        }
    }

    /** Applies the shown proposal; the changed sections come back as html and are parsed again. */
    fun apply() {
        val proposal = state.value.sigmaResult ?: return
        updateSigma { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val result = container.sigmaApi.apply("draft", draftId, proposal.token)) {
                is ApiSuccess -> {
                    // A repeated id keeps the last html, as the reader's apply map does.
                    val changed = result.value.sections.associate { it.id to it.html }
                    val parsed = withContext(Dispatchers.Default) { changed.mapValues { HtmlBlocks.parseHtml(it.value) } }
                    state.update { ui ->
                        ui.copy(
                            sections = ui.sections.map { s -> parsed[s.id]?.let { s.copy(parsed = it) } ?: s },
                            sigma = null,
                            sigmaResult = null,
                        )
                    }
                }
                is ApiError -> updateSigma { it.copy(loading = false, error = result.message) }
            }
        }
    }

    /** Clears the proposal, the answers and the error; the typed instruction and question stay. */
    fun clear() = state.update {
        it.copy(sigma = it.sigma?.copy(answers = emptyList(), error = null, attempt = 0), sigmaResult = null)
    }

    private fun updateSigma(change: (DraftSigma) -> DraftSigma) = state.update { ui -> ui.copy(sigma = ui.sigma?.let(change)) }

    private fun unitOf(picked: PickedText) =
        SigmaUnit(picked.sel.blockIndex, picked.sel.itemIndex, picked.sel.text, picked.sel.hint)

    companion object {
        /**
         * SuspendTaskLambda 2: content.sections of the draft; an element that is not an object or
         * has no id is dropped, a missing label or html becomes "".
         */
        fun sectionsOf(draft: JsonObject): List<DraftSectionView> {
            val sections = ((draft["content"] as? JsonObject)?.get("sections") as? JsonArray) ?: JsonArray(emptyList())
            return sections.mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                val id = obj.getStringField("id") ?: return@mapNotNull null
                DraftSectionView(
                    id,
                    obj.getStringField("label") ?: "",
                    obj.getStringField("role") in sectionKeywords,
                    HtmlBlocks.parseHtml(obj.getStringField("html") ?: ""),
                )
            }
        }
    }
}
