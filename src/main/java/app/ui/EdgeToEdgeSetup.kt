/*
 * Runs one of four actions chosen by mode, and target is cast to a different type in each. Mode 0
 * stores enabled in a state object and calls its c callback if one is set. Mode 1 passes !enabled
 * to a Boolean function. Mode 2 completes holder.i() with Unit, but only when enabled. Any other
 * mode passes !enabled to V and U on a window controller for the View's Activity. A target of the
 * wrong type for its mode fails the cast.
 */
package app.ui

import android.app.Activity
import android.os.Build
import android.view.View
import z3.c1_2
import z3.d1_2
import z3.e1_2
import z9.j0_2

class EdgeToEdgeSetup(
    val mode: Int,
    val target: Any?,
    val enabled: Boolean
) : Function0<Any> {

    constructor(enabled: Boolean, target: r0.b_2) : this(2, target, enabled)

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val state: c.t_2 = target as d.e_2
                state.a = enabled
                val ack = state.c
                if (ack != null) {
                    (ack as Function0<*>).invoke()
                }
                return Unit
            }
            1 -> {
                (target as Function1<Boolean, *>).invoke(!enabled)
                return Unit
            }
            2 -> {
                val holder = target as r0.b_2
                val result = Unit
                if (enabled) {
                    val deferred = holder.i()
                    if (deferred != null) {
                        (deferred as j0_2).q(result)
                    }
                }
                return result
            }
            else -> {
                val context = (target as View).context
                // Only a context that is itself an Activity counts; any other context skips the
                // window update entirely.
                val activity = if (context is Activity) {
                    context
                } else {
                    null
                }
                if (activity != null) {
                    val window = activity.window
                    if (window != null) {
                        // SDK 35 and up uses e1_2, SDK 30 to 34 uses d1_2, and older versions use
                        // c1_2; on SDK 33, for example, d1_2 is chosen.
                        val controller: w6.g_2 = if (Build.VERSION.SDK_INT >= 35) {
                            e1_2(window)
                        } else {
                            if (Build.VERSION.SDK_INT >= 30) {
                                d1_2(window)
                            } else {
                                c1_2(window)
                            }
                        }
                        val appearLightBars = !enabled
                        controller.V(appearLightBars)
                        controller.U(appearLightBars)
                    }
                }
                return Unit
            }
        }
    }
}
