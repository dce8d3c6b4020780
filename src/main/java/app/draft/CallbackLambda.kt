/*
 * Wraps a no-argument callback as a one-argument function; kind sets how the unused argument is
 * cast and whether the callback's result or Unit is returned.
 */
package app.draft

import i3.c_2
import r1.b_2

class CallbackLambda(
    val callback: () -> Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                this.callback.invoke()
                return Unit
            }
            1 -> {
                // Only kind 1 returns the callback's own result, cast to b_2?.
                val scope = o as c_2?
                return this.callback.invoke() as b_2?
            }
            2 -> {
                val it = o as Throwable?
                this.callback.invoke()
                return Unit
            }
            3 -> {
                val value = o as b_2?
                this.callback.invoke()
                return Unit
            }
            else -> {
                // Any other kind expects a non-null Float and returns the callback's Number as a
                // Float.
                val input = o as Float
                return (this.callback.invoke() as Number).toFloat()
            }
        }
    }
}
