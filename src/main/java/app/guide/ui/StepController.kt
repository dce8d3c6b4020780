package app.guide.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import app.draft3.GenerateState
import app.draft3.MakalahViewModel
import app.prefs.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class StepController(val store: AppPreferences) {
    val state = mutableStateOf<ShareFormat?>(null)
    val loading = mutableStateOf(false)
    val steps = SnapshotStateMap<String, Any?>()
    val enabledFlags = SnapshotStateMap<String, Boolean>()

    fun getCurrent(): ShareFormat? = state.value

    fun setCurrent(value: ShareFormat?) {
        state.value = value
    }

    /**
     * A null key means the step needs no flag. A key that was never set counts as disabled.
     */
    fun isEnabled(key: String?): Boolean =
        key == null || enabledFlags[key] == true

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Main.immediate runs
     * without a dispatch when already on the main thread.
     */
    val initScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun start() {
        setCurrent(null)

        initScope.launch {
            storeSyncStep1(this@StepController)
        }
    }

    /**
     * A key matching the current step just advances. Otherwise the controller jumps forward to the
     * first later step with that key, then moves past it.
     */
    fun navigate(targetKey: String?) {
        val current = getCurrent() ?: return

        if (current.targetKey == targetKey) {
            moveToNext()
            return
        }

        val target = ShareFormat.entries.firstOrNull {
            it.targetKey == targetKey && it.ordinal > current.ordinal
        }
        if (target != null) {
            setCurrent(target)
            moveToNext()
        }
    }

    fun moveToNext() {
        val current = getCurrent() ?: return
        val nextStep = ShareFormat.entries
            .drop(current.ordinal + 1)
            .firstOrNull { isEnabled(it.requiredFlag) }

        setCurrent(nextStep)

        // Running out of enabled steps restarts the sequence.
        if (nextStep == null) {
            start()
        }
    }

    fun setEnabled(key: String, enabled: Boolean) {
        if (enabledFlags[key] == enabled) return
        enabledFlags[key] = enabled
    }

    // The tour UI's (GuideUiKt) and the generate screen's names for the state and moves above.

    /** Bounds in root coordinates of the elements marked with guideTarget, by key. */
    val targets = SnapshotStateMap<String, Rect>()

    /** The reader's tip card; shown by [sync] while the doc tip was never dismissed. */
    val showDocTip = mutableStateOf(false)

    fun currentStep(): ShareFormat? = getCurrent()

    val currentStep: ShareFormat? get() = getCurrent()

    fun next() = moveToNext()

    /** Ends the tour for good: start() clears the step and stores the done flag. */
    fun finish() = start()

    fun skip() = finish()

    /** A feature's steps count while the form is on that type: "makalah" follows is_makalah. */
    fun isAvailable(feature: String): Boolean = isEnabled("is_$feature")

    fun dismissDocTip() {
        showDocTip.value = false
        initScope.launch { storeSyncStep0(this@StepController) }
    }

    /** Shows the doc tip when a document opens, unless it was dismissed before. */
    fun sync() {
        initScope.launch { showDocTip.value = !store.docTipDoneFlow.first() }
    }

    /** Runs the tour again (settings): clears the done flag; the tour starts at the next generator. */
    fun replay() {
        initScope.launch { storeSyncStep2(this@StepController) }
    }

    // The generate screen's hooks (GenerateScreenKt).

    /** The tour starts with the generator while its done flag is unset, then moves past its first step. */
    fun onGenerateOpened() {
        initScope.launch {
            if (getCurrent() == null && !store.guideV1DoneFlow.first()) setCurrent(ShareFormat.entries.first())
            navigate("generate_opened")
        }
    }

    /** The flags the steps require, from the form (the checklist rules of updateChecklist). */
    fun onGenerateInput(vm: MakalahViewModel, st: GenerateState) {
        setEnabled("title_ok", st.title.trim().length >= 8)
        setEnabled("is_makalah", st.type == "MAKALAH")
        setEnabled("outline_ok", MakalahViewModel.validateOutline(st.settings) == null)
    }

    /** The check sheet opening after the title step highlights it; closing it moves on. */
    fun onTitleCheckChanged(open: Boolean) {
        val current = getCurrent() ?: return
        if (open && current == ShareFormat.Title) setCurrent(ShareFormat.TitleCheck)
        if (!open && current == ShareFormat.TitleCheck) moveToNext()
    }

    /** Reaching a form step skips the tour forward to that step's first bubble. */
    fun onGenerateStep(step: Int) {
        val current = getCurrent() ?: return
        val target = when (step) {
            1 -> ShareFormat.Fields
            2 -> ShareFormat.Length
            else -> return
        }
        if (current.ordinal < target.ordinal) setCurrent(target)
    }
}
