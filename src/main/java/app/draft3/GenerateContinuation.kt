/*
 * Keeps the working values of GenerationPoller.pollUntilDone between suspensions. When resumed,
 * invokeSuspend stores the outcome in result, sets the sign bit of labelBits and calls
 * pollUntilDone again with null arguments and this continuation.
 */
package app.draft3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.s_2

internal class GenerateContinuation(
    val generator: GenerationPoller,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var lastKey: String? = null
    var callback: ((Any?) -> Any?)? = null
    var refA: s_2? = null
    var refB: s_2? = null
    var index: Int = 0
    var startTime: Long = 0L
    var endTime: Long = 0L
    var elapsed: Long = 0L

    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(outcome: Any?): Any? {
        result = outcome
        labelBits = labelBits or Int.MIN_VALUE
        return generator.pollUntilDone(null, null, this)
    }
}
