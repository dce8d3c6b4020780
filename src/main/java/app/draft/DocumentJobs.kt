package app.draft

import app.data.ContinueResponse
import app.data.DocumentResponse
import app.data.SigmaApi
import app.data.SigmaApplyResult
import app.data.SigmaUnit
import app.helpers.HtmlBlocks
import app.network.ApiError
import app.network.ApiSuccess
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import java.io.File

// The document screen's jobs that the left-out merged suspend classes carried (app.flow
// CoroutineTask 7, DraftUpdateTask 1, jobs.Editor 4 and 6, common.ExportTask 5, SuspendTaskLambda 1
// and the draft TaskCoroutine), written as plain suspend functions on the view model.

/** The project's document: GET /api/projects/<id>/document. */
fun documentPath(projectId: String) = "/api/projects/$projectId/document"

/** The export file: GET /api/projects/<id>/export?format=docx|pdf. */
fun exportPath(projectId: String) = "/api/projects/$projectId/export"

/** The request to write a document's later chapters: POST /api/projects/<id>/continue. */
fun continuePath(projectId: String) = "/api/projects/$projectId/continue"

/** The three parsed parts of a document, in the order SuspendTaskLambda 1 returns them. */
data class ParsedDocument(
    val sections: List<DocSectionView>,
    val abstrak: ParsedSection?,
    val bibliography: ParsedSection?,
)

/**
 * SuspendTaskLambda case 1: every section becomes a DocSectionView (a blank label falls back to
 * the section id); the abstract and the bibliography are parsed only when they are not blank.
 */
fun parseDocument(doc: DocumentResponse): ParsedDocument {
    val content = doc.content ?: return ParsedDocument(emptyList(), null, null)
    val sections = content.sections.map {
        DocSectionView(it.id, it.tocLabel.ifBlank { it.id }, HtmlBlocks.parseHtml(it.html))
    }
    val abstrak = if (content.abstrak.isBlank()) null else HtmlBlocks.parseHtml(content.abstrak)
    val bibliography = if (content.daftarPustaka.isBlank()) null else HtmlBlocks.parseHtml(content.daftarPustaka)
    return ParsedDocument(sections, abstrak, bibliography)
}

/**
 * The draft TaskCoroutine: sections whose id is in [html] (id -> new html) are parsed again, the
 * others are kept as they are.
 */
fun reparseSections(sections: List<DocSectionView>, html: Map<*, *>): List<DocSectionView> =
    sections.map { sec ->
        val fresh = html[sec.id] as? String
        if (fresh == null) sec else sec.copy(parsed = HtmlBlocks.parseHtml(fresh))
    }

/** Loads the document and parses it off the main thread; a failure keeps what is on screen. */
suspend fun DraftViewModel.loadDocument() {
    when (val result = container.api.get(documentPath(projectId), DocumentResponse.serializer(), emptyMap(), true)) {
        is ApiSuccess -> {
            val parsed = withContext(Dispatchers.Default) { parseDocument(result.value) }
            state.update {
                it.copy(
                    loading = false, error = null, doc = result.value,
                    sections = parsed.sections, abstrak = parsed.abstrak, bibliography = parsed.bibliography,
                )
            }
            // Sigma's status holds the revision history, so a paid document shows its history
            // button as soon as it opens.
            if (result.value.paid) loadSigmaStatus()
        }
        is ApiError -> state.update { it.copy(loading = false, error = result.message) }
    }
}

/**
 * DraftUpdateTask mode 1: asks Sigma for a revision of the selected unit. Only that unit is sent
 * and the attempt is capped at 5; a refused or unchanged answer shows its message instead.
 */
suspend fun DraftViewModel.suggestRevision(action: String, sel: SelectedUnit, attempt: Int) {
    val instruction = state.value.sigma.instruction.trim().takeUnless { it.isBlank() }
    val result = container.sigmaApi.suggest(
        "project", projectId, action, sel.sectionId,
        listOf(SigmaUnit(sel.blockIndex, sel.itemIndex, sel.text, sel.hint)),
        instruction, attempt.coerceAtMost(5),
    )
    state.update { current ->
        when (result) {
            is ApiSuccess -> {
                val s = result.value
                val msg = s.message
                // Refused is checked before nochange, so a reply flagged both ways shows the
                // refusal text.
                val message = if (s.refused) msg ?: "Sigma AI tidak dapat merevisi bagian ini."
                else if (s.nochange) msg ?: "Tidak ada perubahan yang perlu dibuat."
                else null
                val status = current.sigma.status
                current.copy(
                    sigma = current.sigma.copy(
                        busy = false,
                        suggestion = s.takeIf { message == null },
                        error = message,
                        status = status?.copy(trial = s.trial ?: status.trial, entitlement = s.entitlement),
                    ),
                )
            }
            is ApiError -> current.copy(sigma = current.sigma.copy(busy = false, error = result.message))
        }
    }
}

/**
 * ReferenceInvoker 0 with jobs.Editor 4: a question of at least two characters (trimmed) about the
 * selected unit, sent with the earlier answers as history. The answer is appended and the field
 * cleared.
 */
fun DraftViewModel.askSigma() {
    val selected = state.value.selected ?: return
    val question = state.value.sigma.question.trim()
    if (question.length < 2) return
    state.update { it.copy(sigma = it.sigma.copy(busy = true, error = null)) }
    viewModelScope.launch {
        val result = container.sigmaApi.askQuestion(
            "project", projectId, selected.sectionId,
            listOf(SigmaUnit(selected.blockIndex, selected.itemIndex, selected.text, selected.hint)),
            question, state.value.sigma.answers,
        )
        state.update { current ->
            when (result) {
                is ApiSuccess -> {
                    val status = current.sigma.status
                    current.copy(
                        sigma = current.sigma.copy(
                            busy = false, question = "",
                            answers = current.sigma.answers + (question to result.value.answer),
                            status = status?.copy(trial = result.value.trial ?: status.trial),
                        ),
                    )
                }
                is ApiError -> current.copy(sigma = current.sigma.copy(busy = false, error = result.message))
            }
        }
    }
}

/**
 * "Terapkan": applies the shown suggestion by its token; the changed sections come back as html
 * and are parsed again (applySelection), the revision list is refreshed and the sheet closes.
 */
fun DraftViewModel.applySuggestion() {
    val token = state.value.sigma.suggestion?.token ?: return
    state.update { it.copy(sigma = it.sigma.copy(busy = true, error = null)) }
    viewModelScope.launch {
        when (val result = container.sigmaApi.apply("project", projectId, token)) {
            is ApiSuccess -> {
                takeSigmaResult(result.value)
                state.update {
                    it.copy(selected = null, sigma = it.sigma.copy(busy = false, suggestion = null, attempt = 0, instruction = ""))
                }
            }
            is ApiError -> state.update { it.copy(sigma = it.sigma.copy(busy = false, error = result.message)) }
        }
    }
}

/** The sections an apply or an undo changed are parsed again (applySelection); the version and the revisions are kept. */
private suspend fun DraftViewModel.takeSigmaResult(result: SigmaApplyResult) {
    applySelection(LinkedHashMap(result.sections.associate { it.id to it.html }))
    state.update {
        val status = it.sigma.status
        it.copy(sigma = it.sigma.copy(status = status?.copy(version = result.version, revisions = result.revisions)))
    }
}

/**
 * ActionRunner 0 with jobs.Editor 6: undoes a revision of the history, POST
 * /api/projects/<id>/sigma/undo {revisionId}. The server answers as apply does; a failure shows
 * its message.
 */
fun DraftViewModel.undoRevision(revisionId: String) {
    viewModelScope.launch {
        val body = JsonObject(mapOf("revisionId" to JsonPrimitive(revisionId)))
        when (val result = container.api.post(SigmaApi.buildSigmaPath("project", projectId) + "/undo", body, SigmaApplyResult.serializer(), true)) {
            is ApiSuccess -> takeSigmaResult(result.value)
            is ApiError -> state.update { it.copy(message = result.message) }
        }
    }
}

/**
 * The next-chapter card's request (continueBusy while it runs): the server starts writing the
 * later chapters, then [DraftViewModel.startGeneration] follows them. A refusal shows the
 * server's message.
 */
fun DraftViewModel.continueDocument() {
    state.update { it.copy(continueBusy = true) }
    viewModelScope.launch {
        val result = container.api.post(continuePath(projectId), null, ContinueResponse.serializer(), true)
        state.update { it.copy(continueBusy = false, message = (result as? ApiError)?.message ?: it.message) }
        if (result is ApiSuccess && result.value.ok) startGeneration()
    }
}

/** PageListLambda 0: a picked text becomes the selected unit, and Sigma's status is fetched. */
fun DraftViewModel.select(picked: PickedText) {
    val sel = picked.sel
    state.update {
        it.copy(
            selected = SelectedUnit(picked.sectionId, picked.sectionLabel, sel.blockIndex, sel.itemIndex, sel.text, sel.editable, sel.hint),
            sigma = it.sigma.copy(suggestion = null, error = null, attempt = 0, answers = emptyList(), question = ""),
        )
    }
    viewModelScope.launch { loadSigmaStatus() }
}

/** GenerateRunner 1, once: not again while a status is known or Sigma was found unavailable. */
private suspend fun DraftViewModel.loadSigmaStatus() {
    if (state.value.sigma.status != null || state.value.sigma.notFound) return
    GenerateRunner(this, 1).run()
}

/** ReferenceInvoker 1: closes the sheet; the selection and the error go, the typed texts stay. */
fun DraftViewModel.clearSelection() {
    state.update { it.copy(selected = null, sigma = it.sigma.copy(error = null, busy = false)) }
}

/**
 * common.ExportTask: downloads the export in [format] into [target]; on success the file and its
 * MIME type are offered in the download sheet.
 */
suspend fun DraftViewModel.exportTo(format: String, target: File) {
    val url = container.api.buildUrl(exportPath(projectId), mapOf("format" to format))
    val outcome = withContext(Dispatchers.IO) {
        runCatching {
            container.httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code}")
                target.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                response.header("Content-Type")
            }
        }
    }
    state.update {
        outcome.fold(
            { mime -> it.copy(downloading = null, downloaded = target, downloadedMime = mime) },
            { err -> it.copy(downloading = null, message = err.message) },
        )
    }
}
