/*
 * Behaviour is chosen by caseIndex. Case 0 calls measurable.e with constraints.a, then passes the
 * result's f and g, an empty map and an n0_2 block to scope.k. Any other index ignores p1 and
 * returns spec between a Z and p(false) pair on the composer.
 */
package app.ui.transition

import app.tasks.n0_2
import i3.a_2
import j2.p0_2
import j2.s0_2
import app.ui.transition.y_2
import z0.r_2

class AnimationSpecLambda(
    private val caseIndex: Int,
    private val spec: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val scope = p1 as s0_2
                val measurable = p2 as p0_2
                val constraints = p3 as a_2
                val placeable = measurable.e(constraints.a)
                val width = placeable.f
                val height = placeable.g
                val block = n0_2(14, placeable, spec as y_2)
                scope.k(width, height, emptyMap(), block)
            }
            else -> {
                val composer = p2 as r_2
                composer.Z(955869654)
                // Case 0 casts spec to this package's y_2, while this case casts it to s.y_2. The
                // spec passed in must fit whichever case is used.
                val animationSpec = spec as s.y_2
                composer.p(false)
                animationSpec
            }
        }
    }
}
