/*
 * Multiplies a clock's value by a configured scale when register runs, then listens to activity
 * lifecycle events so that the next activity start calls unregister, which removes the listener
 * and writes the clock's current value back as read. Both methods get the host through
 * holder.hostRef and release the holder when the host is gone, skipping the clock step.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import holders.ClockHolder

import hosts.ClockHost
import hosts.Keys

public class ActivityTimeTracker(
    public val holder: ClockHolder,
    host: ClockHost<*, *, *>
) : Application.ActivityLifecycleCallbacks {

    // Factor applied to the clock value on register; 1.0 leaves the callbacks unused.
    public val scale: Double = ((host.appInfo.config.settings.values[Keys.sizeScale] ?: 1.0) as Number).toDouble()

    public fun register(context: Context) {
        if (scale == 1.0) return

        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(this)

        val host = holder.hostRef.get()

        // The callbacks are already registered at this point, so they stay registered even when
        // the host is gone; only the holder is released.
        if (host == null) {
            holder.release()
            return
        }

        val clock = host.clockSync()
        if (clock != null) {
            val current = synchronized(clock.lock) { clock.state.value }
            // For example, scale 1.5 and a current value of 7 store 10, because toLong truncates
            // 10.5 toward zero.
            clock.update((scale * current).toLong())
        }
    }

    public fun unregister(context: Context) {
        if (scale == 1.0) return

        val application = context.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(this)

        val host = holder.hostRef.get()

        if (host == null) {
            holder.release()
            return
        }

        val clock = host.clockSync()
        if (clock != null) {
            val current = synchronized(clock.lock) { clock.state.value }
            clock.update(current)
        }
    }

    /**
     * Once unregister has removed this object, later activity starts no longer reach it, so only
     * the first start after register has an effect.
     */
    override fun onActivityStarted(activity: Activity) { unregister(activity) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
