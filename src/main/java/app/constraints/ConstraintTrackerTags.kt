/*
 * Holds the ConstraintTracker tag string plus ZERO, a compile-time constant copied into each
 * caller.
 */
package app.constraints

import app.helpers.t_2

@Suppress("RestrictedApiAndroidX")
internal abstract class ConstraintTrackerTags {
    companion object {
        const val ZERO = 0
        val TAG: String = t_2.d("ConstraintTracker")
    }

}
