package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Coroutine body that either applies the holder's transform to one value (mode 0)
 * or collects the holder's upstream flow through a [JobCollector] (mode 1).
 */
class CollectFlowCoroutine private constructor(
    val holder: CollectorHolder,
    val flow: FlowCollector<Any?>,
    val value: Any?,
    val resumeMode: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Mode 1 collects the holder's upstream and launches a fresh child for each value it emits.
     */
    constructor(holder: CollectorHolder, flow: FlowCollector<Any?>) : this(holder, flow, null, 1)

    /**
     * Mode 0 runs the holder's transform on one value; JobCollector launches one of these per
     * emission.
     */
    constructor(holder: CollectorHolder, flow: FlowCollector<Any?>, value: Any?) : this(holder, flow, value, 0)

    override suspend fun invoke(scope: CoroutineScope) {
        when (resumeMode) {
            0 -> invokeSuspendFlow()
            else -> invokeSuspendScope(scope)
        }
    }

    private suspend fun invokeSuspendFlow() {
        val collector = flow
        val item = value
        holder.transform(collector, item)
    }

    private suspend fun invokeSuspendScope(scope: CoroutineScope) {
        // Holds the job launched for the latest value so the next value can cancel it.
        val captured = Ref.ObjectRef<Job?>()
        // Case index 0 selects the cancel-and-relaunch behaviour, sharing the captured job between
        // emissions.
        val collector = JobCollector(captured, scope, holder, flow, 0)
        holder.upstream.collect(collector)
    }
}
