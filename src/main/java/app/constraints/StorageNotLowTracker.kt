/*
 * An abstract shell whose companion keeps an internal tag string and a ZERO constant.
 */
package app.constraints

import app.helpers.t_2

@Suppress("RestrictedApiAndroidX")
internal abstract class StorageNotLowTracker {
    companion object {
        internal val TAG: String = t_2.d("StorageNotLowTracker")
        const val ZERO = 0
    }

}
