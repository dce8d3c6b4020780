package app.constraints

import android.content.Context

// Base class for Constraint Trackers.
//
// Subclasses are required to provide an implementation of [readState].
//
// Whenever the state changes, the listeners are notified through the task executor.
@Suppress("RestrictedApiAndroidX")
internal abstract class ConstraintTracker<T>(
    context: Context,
    val taskExecutor: i6.i
) {
    /**
     * Keeping the application context avoids holding on to a shorter-lived context.
     */
    val appContext: Context = context.applicationContext

    // Guards internal state (listeners, currentState)
    val lock = Any()
    var currentState: T? = null
    val listeners = LinkedHashSet<Any?>()

    abstract fun startTracking()

    abstract fun stopTracking()

    abstract fun readState(): T?

    fun setState(newState: T?) {
        synchronized(lock) {
            val currentState = currentState
            // A null current state always notifies, even when newState is also null.
            if (currentState == null || currentState != newState) {
                this.currentState = newState
                // Listeners are copied under the lock, so set changes during delivery don't affect
                // this round.
                val listenersList = listeners.toList()
                (taskExecutor.i as k6.a_2).execute(
                    a6.f_2(
                        3,
                        listenersList,
                        this,
                    )
                )
            }
        }
    }

}
