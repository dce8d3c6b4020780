/*
 * Stores every argument of a call to androidx.compose.animation.a_2.a and repeats that call when
 * invoked. The composer comes from the first invoke argument, and the second argument is ignored.
 */
package app.ui.transition

import h1.d_2
import z0.r_2

// Re-invokes the animated content with updated change flags
class AnimatedContentUpdater(
    val targetState: Any?,
    val modifier: l1.q_2,
    val stateMapper: (Any?) -> Any?,
    val contentAlignment: l1.e_2,
    val label: String?,
    val contentMapper: (Any?) -> Any?,
    val content: d_2,
    val changed: Int,
    val defaults: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as r_2
        // The stored changed value gets its lowest bit set before going through z0.b_2.A. defaults
        // is passed through unchanged.
        val updatedChanged = z0.b_2.A(changed or 1)
        androidx.compose.animation.a_2.a(
            targetState,
            modifier,
            stateMapper,
            contentAlignment,
            label,
            contentMapper,
            content,
            composer,
            updatedChanged,
            defaults
        )
        return Unit
    }
}
