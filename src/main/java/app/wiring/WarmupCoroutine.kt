/*
 * Runs at app start-up with a mode. Both modes record the current time as the app-open time in the
 * container's preferences, doing the write on the storage dispatcher. Any mode other than 0 then
 * also refreshes the launcher icons.
 */
package app.wiring

import app.prefs.storageDispatcher
import app.worker.LauncherIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import pro.evnelor.app.EvnelorApp

public final class WarmupCoroutine(
    private val app: EvnelorApp,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val userPrefs = app.container.dataStore
                // The time is taken before the dispatcher switch, so it marks when the coroutine
                // ran, not when the write happened.
                val appOpenedAt = System.currentTimeMillis()
                withContext(storageDispatcher(userPrefs.context)) {
                    userPrefs.recordOpened(appOpenedAt)
                }
            }
            else -> {
                val userPrefs = app.container.dataStore
                val appOpenedAt = System.currentTimeMillis()
                withContext(storageDispatcher(userPrefs.context)) {
                    userPrefs.recordOpened(appOpenedAt)
                }
                // Runs only after withContext returns, so the open time is stored before the icons
                // refresh.
                LauncherIcons.refresh(app)
            }
        }
    }
}
