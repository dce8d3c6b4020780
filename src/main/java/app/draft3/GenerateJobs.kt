package app.draft3

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.data.AppConfig
import app.data.FieldSpec
import app.data.FormProfile
import app.data.TitleAnalysis
import app.info.Info
import app.session.SessionState
import app.data.CreateProjectResponse
import app.data.MakalahOutline
import app.data.PageRange
import app.data.ThesisProfiles
import app.data.TitleQualityResult
import app.data.TitleQualityStatus
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.guide.ui.StepController
import app.network.ApiError
import app.network.ApiSuccess
import app.prefs.SavedDraftInputs
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The generator's jobs that GenerateScreenKt calls on its view model under the names PaperViewModel
// and PaperUiState. Their bodies follow the left-out classes that carried them: DraftFetchCoroutine
// (title check, outline suggestion), SuspendEffect case 0 (title prefill), BackgroundCoroutine
// .updateConfig and app/coroutines/SuspendLambda case 4 (check quota on open). The bottom bar
// (BottomActionBarContent) runs them through NextStepAction and StartGenerationAction.

typealias PaperViewModel = MakalahViewModel
typealias GeneratorViewModel = MakalahViewModel
typealias PaperUiState = GenerateState

// The screen's names for GenerateState fields.
val GenerateState.fieldValues: Map<String, String> get() = cover
val GenerateState.showTitleCheck: Boolean get() = checkOpen
val GenerateState.length: Int get() = pages
val GenerateState.hasUnlimitedChecks: Boolean get() = checkUnlimited
val GenerateState.freeChecksLeft: Int? get() = checkRemaining
val GenerateState.error: String? get() = checkError
val GenerateState.isSubmitting: Boolean get() = submitting

/** The page count of a free draft: the type's minimum. */
val PageRange.defaultPages: Int get() = min

// The names the screen uses for the level catalog, the form profile, the analysis and the session.
val Info.type: String get() = value
val Info.description: String get() = includes
val FormProfile.fields: List<FieldSpec> get() = fieldList
val TitleAnalysis.score: Int get() = overallScore

/** The signed-in user's credits and whether this month's free draft is still there. */
data class Balance(val credits: Int, val freeAvailable: Boolean?)

val SessionState.balance: Balance? get() = user?.let { Balance(it.credits, it.freeGenerationAvailable) }

/** The single-document voucher price, and the cheapest way into the packs: the first pack's price. */
val AppConfig.voucherPrice: Int get() = singleDocPriceRp
val AppConfig.startingPackPrice: Int? get() = packs.firstOrNull()?.priceRp

val MakalahViewModel.state: StateFlow<GenerateState> get() = readOnlyState
val MakalahViewModel.uiState: StateFlow<GenerateState> get() = readOnlyState

/** Page bounds of [type]: the config's, then the built-in table's. */
fun MakalahViewModel.Companion.lengthOptions(config: AppConfig, type: String): PageRange = findTypeConfig(config, type)

/** Credits a draft of [pages] pages of [type] costs. */
fun MakalahViewModel.Companion.requiredCredits(config: AppConfig, type: String, pages: Int): Int =
    findThreshold(config, type, pages)

/** GET /api/title-quality: the remaining free checks and the last analysis of this title. */
internal suspend fun MakalahViewModel.loadCheckStatus() {
    val result = container.authRepository.client.get("/api/title-quality", TitleQualityStatus.serializer(), emptyMap(), true)
    // Only a success changes the state; an error leaves it as it was.
    if (result !is ApiSuccess) return
    val quality = result.value
    stateFlow.update { prev ->
        // An analysis already in the state is kept; a fetched one only when it belongs to the
        // current title.
        val analysis = prev.analysis ?: quality.lastResult?.takeIf { it.title.trim() == prev.title.trim() }
        prev.copy(checkRemaining = quality.remaining, checkUnlimited = quality.unlimited, analysis = analysis)
    }
}

fun MakalahViewModel.setField(key: String, value: String) {
    // Editing a field clears its error.
    stateFlow.update { it.copy(cover = it.cover + (key to value), fieldErrors = it.fieldErrors - key) }
}

/** A new type starts at its minimum page count; the analysis belonged to the old one. */
fun MakalahViewModel.setType(type: String, config: AppConfig) {
    stateFlow.update { it.copy(type = type, pages = MakalahViewModel.findTypeConfig(config, type).min, analysis = null, submitError = null) }
}

fun MakalahViewModel.setPages(pages: Int) {
    stateFlow.update { it.copy(pages = pages, submitError = null, needsTopUp = false) }
}

/** Keeps the page count within the range the config allows for the current type. */
fun MakalahViewModel.updateConfig(config: AppConfig) {
    stateFlow.update { current ->
        val range = MakalahViewModel.findTypeConfig(config, current.type)
        current.copy(pages = current.pages.coerceIn(range.min, range.max))
    }
}

/**
 * "Progres tersimpan tiap langkah": the cover fields and the settings are stored (last_draft) as a
 * step is left, so the next visit starts with them (init).
 */
private fun MakalahViewModel.saveInputs() {
    val st = stateFlow.value
    val g = st.settings
    container.dataStore.saveLastDraft(
        SavedDraftInputs(st.cover, g.method, g.numbering, g.citation, g.yearFilter, g.referenceCount, g.abstractLang, g.includePengesahan),
    )
}

/** Back closes the title check first, then steps back; on the first step the screen is left. */
fun MakalahViewModel.back(onExit: () -> Unit) {
    saveInputs()
    if (stateFlow.value.checkOpen) dismissCheck() else if (!previousStep()) onExit()
}

/**
 * Advances from [step]. Step 0 needs a title of 8 or more characters (the tour's title_ok rule); a
 * thesis or article title is then checked first (the check sheet leads on to step 1), a makalah
 * goes straight on. Step 1 needs every field the form shows.
 */
fun MakalahViewModel.next(step: Int) {
    saveInputs()
    val st = stateFlow.value
    when (step) {
        0 -> when {
            st.title.trim().length < 8 -> stateFlow.update { it.copy(titleError = "Judul minimal 8 karakter.") }
            st.type == "MAKALAH" -> stateFlow.update { it.copy(step = 1, submitError = null) }
            else -> stateFlow.update { it.copy(checkOpen = true, checkError = null) }
        }
        1 -> {
            val missing = ThesisProfiles.profileFor(st.type).fieldList
                .filter { it.showInRow && st.cover[it.key].isNullOrBlank() }
                .associate { it.key to "Wajib diisi." }
            if (missing.isEmpty()) {
                stateFlow.update { it.copy(step = 2, fieldErrors = emptyMap(), submitError = null) }
            } else {
                stateFlow.update { it.copy(fieldErrors = missing) }
            }
        }
    }
}

/** The bottom bar's "Lanjut" on [step]: the keyboard closes, then the form advances. */
class NextStepAction(
    private val keyboard: SoftwareKeyboardController?,
    private val vm: MakalahViewModel,
    private val step: Int,
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        vm.next(step)
    }
}

/**
 * The bottom bar's "Mulai susun": the keyboard closes and the draft is created at the current
 * type's range and cost; once started, the tour hears of it first (DraftLambda 3), then
 * [onStarted] gets the id, type and title.
 */
class StartGenerationAction(
    private val keyboard: SoftwareKeyboardController?,
    private val vm: MakalahViewModel,
    private val config: AppConfig,
    private val guide: StepController?,
    private val onStarted: (String, String, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        val st = vm.readOnlyState.value
        val range = MakalahViewModel.lengthOptions(config, st.type)
        vm.generate(config, range, MakalahViewModel.requiredCredits(config, st.type, st.pages)) { id ->
            guide?.navigate("generation_started")
            onStarted(id, st.type, st.title)
        }
    }
}

fun MakalahViewModel.dismissCheck() {
    stateFlow.update { it.copy(checkOpen = false) }
}

/** "Lanjut dengan judul ini": closes the check and moves on to the data step. */
fun MakalahViewModel.acceptSuggestion() = setStarted(true)

/** POST /api/title-quality for the current title (DraftFetchCoroutine kind 0). */
fun MakalahViewModel.runCheck() {
    val snapshot = stateFlow.value
    stateFlow.update { it.copy(checkLoading = true, checkError = null) }
    viewModelScope.launch {
        val body = buildJsonObject {
            put("title", snapshot.title.trim())
            put("documentType", snapshot.type)
        }
        val result = container.authRepository.client.post("/api/title-quality", body, TitleQualityResult.serializer(), true)
        stateFlow.update { current ->
            when (result) {
                is ApiSuccess -> current.copy(
                    checkLoading = false,
                    checkRemaining = result.value.remaining,
                    checkUnlimited = result.value.unlimited,
                    analysis = result.value.analysis,
                )
                // The quota code leaves no free check.
                is ApiError -> current.copy(
                    checkLoading = false,
                    checkRemaining = if (result.code == "TITLE_QUALITY_LIMIT") 0 else current.checkRemaining,
                    checkError = result.message,
                )
            }
        }
    }
}

/** POST /api/makalah/outline (DraftFetchCoroutine kind 1): fills the problems and discussion. */
fun MakalahViewModel.suggestOutline() {
    val snapshot = stateFlow.value
    stateFlow.update { it.copy(outlineLoading = true, submitError = null) }
    viewModelScope.launch {
        // mataKuliah is sent only when not blank, trimmed and cut to 160 characters.
        val course = snapshot.cover["mataKuliah"]
        val body = buildJsonObject {
            put("title", snapshot.title.trim())
            if (!course.isNullOrBlank()) put("mataKuliah", course.trim().take(160))
        }
        val result = container.chatRepository.client.post("/api/makalah/outline", body, MakalahOutline.serializer(), true)
        stateFlow.update { current ->
            val outline = (result as? ApiSuccess)?.value
            // A success with no problem statements counts as a failure.
            if (outline == null || outline.rumusanMasalah.isEmpty()) {
                val message = (result as? ApiError)?.message ?: "Kerangka belum dapat disarankan. Tulis manual dulu ya."
                current.copy(submitError = message, outlineLoading = false)
            } else {
                current.copy(
                    settings = current.settings.copy(
                        rumusanMasalah = outline.rumusanMasalah.joinToString("\n"),
                        pembahasan = outline.pembahasan.joinToString("\n"),
                    ),
                    outlineLoading = false,
                )
            }
        }
    }
}

/**
 * The improved_title result (SuspendEffect case 0): the title always comes from the first entry;
 * the outline changes only when the second is non-blank, a missing third giving no discussion.
 */
fun MakalahViewModel.applyPrefill(prefill: List<String>, toast: ToastHolder) {
    val title = prefill.firstOrNull() ?: return
    val problems = prefill.getOrNull(1)
    val discussion = prefill.getOrNull(2)
    stateFlow.update { st ->
        st.copy(
            title = title.take(300),
            titleError = null,
            // The analysis scored the old title: a changed one is checked anew.
            analysis = st.analysis.takeIf { st.title == title.take(300) },
            settings = if (!problems.isNullOrBlank()) st.settings.copy(rumusanMasalah = problems, pembahasan = discussion.orEmpty()) else st.settings,
        )
    }
    toast.show("Judul diperbarui. Cek lagi kalau mau.", ToastTone.Good)
}

/**
 * POST /api/projects. A makalah needs a valid outline first. The server charges [requiredCredits]
 * when the balance covers them, else gives the monthly free draft at the minimum page count; a
 * 402 answer (neither) asks for a top-up.
 */
fun MakalahViewModel.generate(config: AppConfig, lengthOptions: PageRange, requiredCredits: Int, onStarted: (String) -> Unit) {
    saveInputs()
    val st = stateFlow.value
    if (st.submitting) return
    if (st.type == "MAKALAH") {
        val outlineError = MakalahViewModel.validateOutline(st.settings)
        if (outlineError != null) {
            stateFlow.update { it.copy(submitError = outlineError) }
            return
        }
    }
    val pages = st.pages.coerceIn(lengthOptions.min, lengthOptions.max)
    stateFlow.update { it.copy(submitting = true, submitError = null, needsTopUp = false) }
    viewModelScope.launch {
        val g = st.settings
        val body = buildJsonObject {
            put("title", st.title.trim())
            put("documentType", st.type)
            put("targetPages", pages)
            put("method", g.method)
            put("numbering", g.numbering)
            put("citation", g.citation)
            put("yearFilter", g.yearFilter)
            put("referenceCount", g.referenceCount)
            put("abstractLang", g.abstractLang)
            put("includePengesahan", g.includePengesahan)
            if (st.type == "MAKALAH") {
                put("rumusanMasalah", g.rumusanMasalah)
                put("pembahasan", g.pembahasan)
            }
            put("cover", JsonObject(st.cover.mapValues { JsonPrimitive(it.value) }))
        }
        when (val result = container.chatRepository.client.post("/api/projects", body, CreateProjectResponse.serializer(), true)) {
            is ApiSuccess -> {
                stateFlow.update { it.copy(submitting = false) }
                val id = result.value.projectId
                if (id != null) onStarted(id) else stateFlow.update { it.copy(submitError = "Dokumen belum dapat dibuat. Coba lagi.") }
            }
            is ApiError -> stateFlow.update {
                it.copy(submitting = false, submitError = result.message, needsTopUp = result.status == 402)
            }
        }
    }
}
