/*
 * Runs as a two-argument suspend lambda. invoke reads the delay as any Number, create builds a
 * fresh instance that holds it, and invokeSuspend steps through a two-state label machine, passing
 * millis and itself to w9.w_2.j.
 */
package app.draft3

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspends for the number of milliseconds it is invoked with.
internal class DelayCoroutine(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion),
    (Any?, Any?) -> Any? {
    var label = 0

    var delayMillis: Long = 0L

    override fun invoke(
        millis: Any?,
        completion: Any?,
    ): Any? {
        val longValue = (millis as Number).toLong()
        return (create(completion as Continuation<Any?>?, longValue) as DelayCoroutine).invokeSuspend(Unit)
    }

    override fun create(
        completion: Continuation<Any?>?,
        value: Any?,
    ): Continuation<Any?> {
        val coroutine = DelayCoroutine(2, completion)
        // An Int or a Long both work here, since the value is widened through Number.toLong.
        coroutine.delayMillis = (value as Number).toLong()
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val millis = delayMillis
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            this.delayMillis = millis
            // Label is set to 1 before the call, so a later resume skips straight to returning
            // Unit; any label other than 0 or 1 throws.
            label = 1
            val outcome = w9.w_2.j(millis, this)
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        return Unit
    }
}
