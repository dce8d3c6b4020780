/*
 * Stores the arguments of a w6.g_2.h call and repeats that call with the composer from the first
 * invoke argument. The stored changed value has its lowest bit set first.
 */
package app.ui.transition

import h1.d_2
import s.s1_2
import s.y_2
import z0.r_2

// Re-invokes the transition content with updated change flags
class AnimatedTransitionUpdater(
    val transitionState: s1_2,
    val modifier: l1.q_2,
    val spec: y_2,
    val stateMapper: (Any?) -> Any?,
    val content: d_2,
    val changed: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as r_2
        val updatedChanged = z0.b_2.A(changed or 1)
        w6.g_2.h(transitionState, modifier, spec, stateMapper, content, composer, updatedChanged)
        return Unit
    }
}
