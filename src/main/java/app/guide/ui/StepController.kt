package app.guide.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.prefs.AppPreferences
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
}
