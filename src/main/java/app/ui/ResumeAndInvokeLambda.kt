/*
 * a builds a fresh instance with the same receiver and mode and the passed continuation, runs its
 * l(Unit) at once, and returns Unit. l then sets receiver.f to true in mode 0, or invokes
 * receiver.s in any other mode.
 */
package app.ui

import v0.h2_2

class ResumeAndInvokeLambda(
    val receiver: Any?,
    continuation: a9.c_2<Any?>?,
    val mode: Int
) : c9.j_2(3, continuation), l9.f_2<Any?, Any?, Any?, Any?> {

    override fun a(first: Any?, second: Any?, continuation: Any?): Any? {
        // Every mode other than 0 is handled as mode 1, with receiver cast to h2_2.
        when (mode) {
            0 -> {
                val next = ResumeAndInvokeLambda(receiver as kotlin.jvm.internal.q_2, continuation as a9.c_2<Any?>?, 0)
                val result = Unit
                next.l(result)
                return result
            }
            else -> {
                val next = ResumeAndInvokeLambda(receiver as h2_2, continuation as a9.c_2<Any?>?, 1)
                val result = Unit
                next.l(result)
                return result
            }
        }
    }

    public override fun l(result: Any?): Any? {
        when (mode) {
            0 -> {
                w8.a_2.e(result)
                (receiver as kotlin.jvm.internal.q_2).f = true
                return Unit
            }
            else -> {
                w8.a_2.e(result)
                (receiver as h2_2).s.invoke()
                return Unit
            }
        }
    }
}
