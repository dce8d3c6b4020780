/*
 * Holds one tag string, exposed to Java as a static field through @JvmField.
 */
package app.constraints

import app.helpers.t_2

@Suppress("RestrictedApiAndroidX")
internal abstract class BatteryChargingTracker {
    companion object {
        @JvmField
        val TAG: String = t_2.d("BatteryChrgTracker")
    }
}
