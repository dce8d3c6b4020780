package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

object AppUtils {
    /**
     * True while any activity of the app is started. Background jobs use it to stay quiet (no
     * notification, no launcher icon swap) while the user is looking at the app.
     */
    fun isAppInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
