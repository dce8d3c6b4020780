package app.guide.ui

import app.prefs.AppPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// What StoreSyncJob's bodies call: the stored tour flags (the keys AppPreferences declares,
// guide_v1_done and doc_tip_done) and the collector that follows them.

/** The tour's done flag. */
val AppPreferences.settingsFlow3: Flow<Boolean> get() = guideV1DoneFlow

/** The doc tip's dismissed flag. */
val AppPreferences.settingsFlow2: Flow<Boolean> get() = docTipDoneFlow

suspend fun <T> collectWith(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

/**
 * kind 1 follows the tour's done flag: unset puts a stopped tour at its first step, set stops it.
 * Any other kind follows the doc tip's flag.
 */
class StepFlowCollector(private val controller: StepController, private val kind: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (kind == 1) {
            if (!value && controller.getCurrent() == null) controller.setCurrent(ShareFormat.entries.first())
            if (value) controller.setCurrent(null)
        } else {
            controller.showDocTip.value = !value
        }
    }
}
