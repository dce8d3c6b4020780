/*
 * One callable with two behaviours chosen by kind. Kind 0 ignores its argument and returns a
 * CleanupHandle built from owner and key. Any other kind casts the argument to node coordinates
 * and updates owner.steps.
 */
package app.guide.ui

import coordinates.CoordinateUtils
import coordinates.NodeCoordinates
import app.dispatch.CleanupHandle

class EffectLambda(
    val owner: StepController,
    val key: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> CleanupHandle(12, owner, key)
        else -> {
            // Stores the element's bounds in root coordinates under its key, only when they changed
            val layoutCoordinates = value as NodeCoordinates
            val bounds = CoordinateUtils.findRoot(layoutCoordinates).boundsOf(layoutCoordinates, true)
            val steps = owner.steps
            if (steps.get(key) != bounds) {
                steps.put(key, bounds)
            }
            Unit
        }
    }
}
