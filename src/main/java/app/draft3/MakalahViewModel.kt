/*
 * Holds the draft-generation form as one GenerateState in a MutableStateFlow, exposed read-only
 * through readOnlyState. Each mutator is a compareAndSet retry loop that copies the current state,
 * so a write made meanwhile by another writer is re-read rather than overwritten. The initial
 * state merges the last saved draft, the route and built-in defaults, and init launches a
 * check-status load on viewModelScope. The companion holds stateless helpers for credit cost,
 * outline validation and page range.
 */
package app.draft3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.AppConfig
import app.data.CostTables
import app.data.CostPoint as GeneratePricingTier
import app.data.GenerateSettings
import app.data.PageRange
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.wiring.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import pro.evnelor.app.ui.nav.GenerateRoute

class MakalahViewModel(
    internal val container: AppContainer,
    route: GenerateRoute,
) : ViewModel() {
    internal val stateFlow: MutableStateFlow<GenerateState>

    internal val readOnlyState: StateFlow<GenerateState>
    var collectJob: Job? = null

    init {
        val saved = container.dataStore.loadLastDraft()
        // A missing route type falls back to S1, and the page minimum falls back to 25 when the
        // built-in range table has no entry for the type.
        val type: String = route.type ?: "S1"
        val minPages: Int = (CostTables.rangeTable[type]?.min) ?: 25
        val title: String = route.title ?: ""
        val cover: Map<String, String> = saved?.cover ?: emptyMap()
        val emptyExtras: Map<String, String> = emptyMap()
        val settings: GenerateSettings =
            if (saved != null) {
                GenerateSettings(
                    saved.method,
                    saved.numbering,
                    saved.citation,
                    saved.yearFilter,
                    saved.referenceCount,
                    abstractLang = saved.abstractLang,
                    includePengesahan = saved.includePengesahan,
                )
            } else {
                GenerateSettings()
            }
        val rumusan: String = route.rumusan ?: ""
        val pembahasan: String = route.pembahasan ?: ""
        val withOutline: GenerateSettings = settings.copy(rumusanMasalah = rumusan, pembahasan = pembahasan)

        val initial: GenerateState = GenerateState(0, type, title, null, cover, emptyExtras, withOutline, minPages, false, null, false, false, false, false, null, false, null, null)
        this.stateFlow = MutableStateFlow(initial)
        this.readOnlyState = stateFlow.asStateFlow()
        viewModelScope.launch { loadCheckStatus() }
    }

    internal fun updateContent(transform: (Any?) -> Any?) {
        while (true) {
            val current = stateFlow.value
            // Any settings edit also clears submitError.
            if (stateFlow.compareAndSet(current, current.copy(settings = transform.invoke(current.settings) as GenerateSettings, submitError = null))) break
        }
    }

    fun previousStep(): Boolean {
        if (stateFlow.value.step == 0) return false
        while (true) {
            val current = stateFlow.value
            if (stateFlow.compareAndSet(current, current.copy(step = current.step - 1, submitError = null))) break
        }
        return true
    }

    internal fun setTitle(value: String) {
        while (true) {
            val current = stateFlow.value
            // Titles are cut to 300 characters, and any title error is cleared.
            if (stateFlow.compareAndSet(current, current.copy(title = value.take(300), titleError = null))) break
        }
    }

    fun setStarted(started: Boolean) {
        while (true) {
            val current = stateFlow.value
            // A true value moves to step 1 from any step, while false keeps the current step; both
            // set checkOpen to false.
            if (stateFlow.compareAndSet(current, current.copy(step = if (started) 1 else current.step, checkOpen = false))) break
        }
    }

    fun setLogo(
        url: String?,
        name: String?,
    ) {
        do {
            val current = stateFlow.value
            val cover: MutableMap<String, String> = current.cover.toMutableMap()
            // A null url removes both logo keys; with a url given, a null name is stored as an
            // empty string.
            if (url == null) {
                cover.remove("logoUrl")
                cover.remove("logoName")
            } else {
                cover.put("logoUrl", url)
                cover.put("logoName", name ?: "")
            }
        } while (!stateFlow.compareAndSet(current, current.copy(cover = cover)))
    }

    companion object {
        fun findThreshold(
            config: AppConfig,
            type: String,
            pages: Int,
        ): Int {
            val costTable = config.generationCost
            // An empty config table falls back to CostTables.costFor. Otherwise the last listed
            // tier with pages at most the requested count wins: tiers (20 pages, 10 credits) and
            // (40, 20) give 10 for 30 pages. With no such tier, the last tier's credits are used,
            // and an unknown type gives 0.
            if (costTable.isNotEmpty()) {
                val list = costTable[type] ?: emptyList<GeneratePricingTier>()
                return list.lastOrNull { p -> p.pages <= pages }?.credits ?: (list.lastOrNull()?.credits ?: 0)
            }
            return CostTables.costFor(type, pages)
        }

        fun validateOutline(settings: GenerateSettings): String? {
            // Leading dashes, bullets and asterisks are stripped and blank lines dropped, so the
            // lines "- A", an empty line and "* B" count as two problems.
            val problems: List<String> =
                settings.rumusanMasalah
                    .lines()
                    .map { s -> s.trim().trimStart('-', '•', '*').trim() }
                    .filter { s -> s.isNotEmpty() }
            val notes: List<String> =
                settings.pembahasan
                    .lines()
                    .map { s -> s.trim() }
                    .filter { s -> s.isNotEmpty() }
            // Valid only with 2 to 5 problems and no more discussion lines than problems; null
            // means valid.
            return if (problems.size < 2 || problems.size >= 6) {
                "Makalah butuh 2–5 rumusan masalah (satu per baris)."
            } else if (notes.size > problems.size) {
                "Jumlah sub-bab Pembahasan tidak boleh melebihi jumlah rumusan masalah."
            } else {
                null
            }
        }

        fun findTypeConfig(
            config: AppConfig,
            type: String,
        ): PageRange {
            // The lookup order is the config, then the built-in table, then PageRange(25, 70, 5).
            val result = config.pageRange[type] ?: CostTables.rangeTable[type] ?: PageRange(25, 70, 5)
            return result
        }
    }
}
