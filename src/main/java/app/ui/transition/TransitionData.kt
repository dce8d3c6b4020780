/*
 * Groups optional transition parts. Every field defaults to null, false or an empty map, so
 * TransitionData() sets none of them.
 */
package app.ui.transition

import app.ui.transition.q0_2
import app.ui.transition.u0_2
import app.ui.transition.x_2

data class TransitionData(
    val fade: q0_2? = null,
    val slide: Slide? = null,
    val changeSize: x_2? = null,
    val scale: u0_2? = null,
    val hold: Boolean = false,
    val effectsMap: Map<String, Any?> = emptyMap()
)
