/*
 * Implements a FlowCollector whose emit acts in one of three ways by caseIndex, casting its
 * untyped fields differently in each case. Case 0 cancels and joins the job started for the
 * previous value, then launches a new job that runs the holder's transform on the new value, so at
 * most one transform runs at a time. Case 1 branches on a Boolean value and a check on the state.
 * Every other case keeps three counters from paired updates and writes three flags to the target,
 * calling l2.f_2.m only when a flag changed.
 */
package app.flow

import app.text.selection.s0_2
import app.text.selection.w0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import t0.q0_2

/**
 * Flow collector whose behaviour is chosen by [caseIndex]: restarting a child job for every
 * value (0), starting or ending an input session (1), or counting interactions (other).
 */
class JobCollector(
    val ref: Any?,
    val scope: Any?,
    val source: Any?,
    val target: Any?,
    val caseIndex: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val captured = ref as Ref.ObjectRef<Job?>
                // Joining after the cancel waits for the old transform to finish before the next
                // starts. The first value finds null and skips this.
                captured.element?.let { previous ->
                    previous.cancel(ScopeCancelledException("Child of the scoped flow was cancelled"))
                    previous.join()
                }
                // UNDISPATCHED runs the new job on the current thread until its first suspension,
                // so it begins before emit returns.
                captured.element = (scope as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = CollectFlowCoroutine(source as CollectorHolder, target as FlowCollector<Any?>, value),
                )
            }
            1 -> {
                val hasUnsaved = value as Boolean
                val renderer = source as q0_2
                val state = ref as w0_2
                // s0_2.m runs and emit returns when the value is false or state.b() is false. The
                // s0_2.v call is reached only when both are true.
                if (!hasUnsaved || !state.b()) {
                    s0_2.m(state)
                    return
                }
                s0_2.v(scope as b3.y_2, state, renderer.m(), target as b3.k_2, renderer.b)
            }
            else -> {
                val update = value as y.j_2
                val acc = ref as Ref.IntRef
                val hoverCount = scope as Ref.IntRef
                val focusCount = source as Ref.IntRef
                // Each listed update moves one counter by one, and any other update leaves all
                // counters unchanged.
                when (update) {
                    is y.m_2 -> acc.element++
                    is y.n_2 -> acc.element--
                    is y.l_2 -> acc.element--
                    is y.h_2 -> hoverCount.element++
                    is y.i -> hoverCount.element--
                    is y.d_2 -> focusCount.element++
                    is y.e_2 -> focusCount.element--
                    else -> {}
                }
                // A flag is on while its counter is positive. For example, two m_2 updates
                // followed by one n_2 leave acc at 1, so u stays true.
                val aOn = acc.element > 0
                val bOn = hoverCount.element > 0
                val cOn = focusCount.element > 0
                val flow = target as u.y_2
                var changed = false
                if (flow.u != aOn) {
                    flow.u = aOn
                    changed = true
                }
                if (flow.v != bOn) {
                    flow.v = bOn
                    changed = true
                }
                if (flow.w != cOn) {
                    flow.w = cOn
                    changed = true
                }
                // l2.f_2.m runs at most once per emit, even when several flags changed.
                if (changed) {
                    l2.f_2.m(flow)
                }
            }
        }
    }
}
