/*
 * Runs up to eleven coroutine bodies through one suspend-lambda class, with a case number fixed at
 * construction choosing the body. Callers build a template instance through one of the
 * constructors. invoke then calls create, which copies the captured slots into a fresh instance,
 * stores the call's argument in first or function depending on the case, and at once runs
 * invokeSuspend on the copy. invokeSuspend sends each case to a private body that works as a state
 * machine over label: state 0 starts the work, later states resume after a suspension, and any
 * other value throws. The slots first, second and function mean different things per case, so
 * constructors, create and each body must agree on which slot holds what.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.work

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.work.w0_2

/**
 * Suspend block shared by several callers; [caseIndex] selects which body runs.
 */
class SuspendBlock : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume state. Each body sets it before any call that may suspend, so the next invokeSuspend
     * continues at the matching step instead of restarting.
     */
    var label = 0
    /**
     * Fixed for the instance's lifetime and read by invoke, create and invokeSuspend. Values that
     * match no explicit branch fall to the else branches, which means case 10 in create and
     * invokeSuspend and the CoroutineScope path in invoke.
     */
    val caseIndex: Int
    /**
     * Mutable because create and several bodies write it after construction, for example case 1
     * clearing it before its second step.
     */
    var first: Any? = null
    /**
     * Set once by every constructor and only read afterwards.
     */
    val second: Any?
    var function: Any? = null

    /**
     * General constructor used by create for cases 3 to 8. For cases 3, 4, 5, 7 and 8, create
     * fills function with the invocation value right after.
     */
    constructor(o: Any?, v: Any?, p: Continuation<Any?>, caseId: Int) : super(2, p) {
        caseIndex = caseId
        first = o
        second = v
    }

    /**
     * Used for cases 2 and 9: block goes to function, o to first, and the last object to second.
     */
    constructor(block: Any?, o: Any?, scope: CoroutineScope, p: Continuation<Any?>, caseId: Int) : super(2, p) {
        caseIndex = caseId
        function = block
        first = o
        second = scope
    }

    /**
     * Case 10: first stays null here until create stores the invocation scope in it.
     */
    constructor(block: Function2<*, *, *>, completer: m3.i, p: Continuation<Any?>) : super(2, p) {
        caseIndex = 10
        function = block
        second = completer
    }

    /**
     * Case 0: the three-argument handler, its w0_2 argument and the change record are all
     * captured, so create ignores the invocation value.
     */
    constructor(block: Function3<*, *, *, *>, scope: w0_2, change: f2.u_2, p: Continuation<Any?>) : super(2, p) {
        caseIndex = 0
        function = block
        first = scope
        second = change
    }

    /**
     * Case 1: create puts the invocation value into first after building the copy.
     */
    constructor(job: w9.z0_2, block: Function2<*, *, *>, p: Continuation<Any?>) : super(2, p) {
        caseIndex = 1
        second = job
        function = block
    }

    /**
     * Cases 4, 5 and 8 cast the first argument to their own input type, while every other case
     * expects a CoroutineScope. A mismatched argument fails with ClassCastException before any
     * body runs; for example, case 5 must be invoked with a Pair of event and extra.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            4 -> invokeCaseTo3(p1 as w0.u_2, p2 as Continuation<*>)
            5 -> invokeCaseTo3(p1 as Pair<*, *>, p2 as Continuation<*>)
            8 -> invokeCaseTo5(p1 as z0.m1_2, p2 as Continuation<*>)
            else -> invokeCaseTo1(p1 as CoroutineScope, p2 as Continuation<*>)
        }
    }

    /**
     * Builds a new instance per call, so each run gets its own label and slots while the receiver
     * only serves as a template. Cases 0, 2, 6 and 9 ignore value because everything they need was
     * captured at construction.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val p = completion as Continuation<Any?>
        val s: SuspendBlock
        when (caseIndex) {
            0 -> s = SuspendBlock(function as Function3<*, *, *, *>, first as w0_2, second as f2.u_2, p)

            1 -> {
                s = SuspendBlock(second as w9.z0_2, function as Function2<*, *, *>, p)
                // Case 1 keeps the invocation scope in first, which its body reads as the scope.
                s.first = value
            }

            2 -> s = SuspendBlock(function as Function2<*, *, *>, first, second as CoroutineScope, p, 2)

            3 -> {
                s = SuspendBlock(first as l9.a_2, second as Function2<*, *, *>, p, 3)
                // Case 3 stores the invocation value in function, and its body reads it back as
                // the collecting scope.
                s.function = value
            }

            4 -> {
                s = SuspendBlock(first as Function3<*, *, *, *>, second as i6.q_2, p, 4)
                // The event passed to invoke ends up in function, where invokeSuspendCase4 expects
                // it.
                s.function = value
            }

            5 -> {
                s = SuspendBlock(first as Function4<*, *, *, *, *>, second as i6.q_2, p, 5)
                // For case 5, function holds the Pair whose first is the event and whose second is
                // the extra argument.
                s.function = value
            }

            6 -> s = SuspendBlock(first as z9.f0_2, second as v0.v2_2, p, 6)

            7 -> {
                s = SuspendBlock(first as z0.s1_2, second as z0.u0_2, p, 7)
                s.function = value
            }

            8 -> {
                s = SuspendBlock(first as CoroutineContext, second as z9.h_2, p, 8)
                s.function = value
            }

            9 -> s = SuspendBlock(function as CoroutineContext, first as z9.h_2, second as z0.m1_2, p, 9)

            else -> {
                s = SuspendBlock(function as Function2<*, *, *>, second as m3.i, p)
                // Case 10 stores the scope in first for the block to receive.
                s.first = value
            }
        }
        return s as Continuation<Unit>
    }

    /**
     * Every body returns either COROUTINE_SUSPENDED or a final value, and most of them return
     * Unit.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex) {
            8 -> invokeSuspendCase8(result)
            0 -> invokeSuspendCase0(result)
            6 -> invokeSuspendCase6(result)
            1 -> invokeSuspendCase1(result)
            9 -> invokeSuspendCase9(result)
            2 -> invokeSuspendCase2(result)
            5 -> invokeSuspendCase5(result)
            7 -> invokeSuspendCase7(result)
            3 -> invokeSuspendCase3(result)
            4 -> invokeSuspendCase4(result)
            else -> invokeSuspendCase10(result)
        }
    }

    private fun invokeCaseTo1(scope: CoroutineScope, completion: Continuation<*>): Any? {
        // Result.success(Unit) is the initial resume value, so the throwOnFailure at state 0
        // passes.
        return (create(scope, completion) as SuspendBlock).invokeSuspend(Result.success(Unit))
    }

    private fun invokeCaseTo3(event: w0.u_2, completion: Continuation<*>): Any? {
        return (create(event, completion) as SuspendBlock).invokeSuspend(Result.success(Unit))
    }

    private fun invokeCaseTo3(pair: Pair<*, *>, completion: Continuation<*>): Any? {
        return (create(pair, completion) as SuspendBlock).invokeSuspend(Result.success(Unit))
    }

    private fun invokeCaseTo5(producer: z0.m1_2, completion: Continuation<*>): Any? {
        return (create(producer, completion) as SuspendBlock).invokeSuspend(Result.success(Unit))
    }

    /**
     * Calls the handler with the target read from the n field of second, then the event, then this
     * continuation. At state 1 it only rethrows a failed resume or returns Unit.
     */
    private fun invokeSuspendCase4(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                result.throwOnFailure()
                return Unit
            }
        } else {
            result.throwOnFailure()
            val event = function as w0.u_2
            val handler = first as Function3<Any?, Any?, Any?, Any?>
            val target = (second as i6.q_2).n as w0.j_2
            // Set before the call: if the handler suspends, its later resumption lands in state 1.
            label = 1

            val outcome = handler.invoke(target, event, this)
            return if (outcome === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
        }
    }

    /**
     * Two steps. First it awaits job.l; then it runs the block with the scope. State 1 resumes
     * after the job step and state 2 after the block.
     */
    private fun invokeSuspendCase1(result: Result<Any?>): Any? {
        val state = label
        val scope: CoroutineScope
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.throwOnFailure()
                return Unit
            }
            scope = first as CoroutineScope
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            scope = first as CoroutineScope
            val job = second as w9.z0_2
            // Keeps the scope in first across the possible suspension in job.l, since state 1
            // reads it back from there.
            first = scope
            label = 1
            if (job.l(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        val block = function as Function2<Any?, Any?, Any?>
        // The scope is released from first before the block runs, because no later step reads it.
        first = null
        label = 2
        return if (block.invoke(scope, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
    }

    /**
     * Turns the c field of the change record into a point through r1.b_2, then calls the handler
     * with the captured w0_2 and that point.
     */
    private fun invokeSuspendCase0(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                result.throwOnFailure()
                return Unit
            }
        } else {
            result.throwOnFailure()
            val handler = function
            val scope = first as w0_2
            val position = (second as f2.u_2).c
            val point = r1.b_2(position)

            label = 1

            return if ((handler as Function3<Any?, Any?, Any?, Any?>).invoke(scope, point, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
        }
    }

    /**
     * Runs the block with the captured argument, then calls w9.w_2.g on the scope held in second
     * with a new w0.c_2.
     */
    private fun invokeSuspendCase2(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val block = function as Function2<Any?, Any?, Any?>
            val argument = first
            label = 1
            if (block.invoke(argument, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        // Reached both when the block returns at once and when state 1 resumes after it suspended,
        // so the g call happens exactly once per completed run.
        w9.w_2.g(second as CoroutineScope, w0.c_2())
        return Unit
    }

    /**
     * Builds a flow from first through z0.b_2.y and collects it with an aa.c0_2 collector. The
     * collector wraps a fresh reference object, the scope from function, the block from second and
     * the number 3.
     */
    private fun invokeSuspendCase3(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                result.throwOnFailure()
                return Unit
            }
        } else {
            result.throwOnFailure()
            val scope = function as CoroutineScope
            val ref = kotlin.jvm.internal.u_2()
            val flow = z0.b_2.y(first as l9.a_2)
            val collector = aa.c0_2(ref, scope, second as Function2<*, *, *>, 3)
            label = 1
            return if (flow.a(collector, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
        }
    }

    /**
     * Passes the block's result to the completer, reports its failure, or marks the completer
     * cancelled when a [CancellationException] is thrown.
     */
    private fun invokeSuspendCase10(result: Result<Any?>): Any? {
        // Each run records one of three outcomes: a value, a failure, or cancellation.
        val completer = second as m3.i
        val state = label
        var value: Any? = null
        var failure: Throwable? = null
        var cancelled = false
        // Resume path: getOrThrow turns a failed result into the same classification a synchronous
        // throw gets below.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                value = result.getOrThrow()
            } catch (e: CancellationException) {
                cancelled = true
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            result.throwOnFailure()
            val scope = first as CoroutineScope
            // The try spans the block call, so a throw before any suspension is classified the
            // same way as a failure delivered on resume.
            try {
                val block = function as Function2<Any?, Any?, Any?>
                label = 1
                value = block.invoke(scope, this)
            } catch (e: CancellationException) {
                cancelled = true
            } catch (e: Throwable) {
                failure = e
            }
            // Checked after the try: a thrown exception leaves value null, so only a real
            // suspension returns here.
            if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        // Only a successful value reaches the completer, and an exception thrown by completer.a is
        // classified as well.
        if (!cancelled && failure == null) {
            try {
                completer.a(value)
            } catch (e: CancellationException) {
                cancelled = true
            } catch (e: Throwable) {
                failure = e
            }
        }
        // Cancellation wins over failure. The flag d is set, and the three fields are cleared only
        // when the future exists and cancel(true) reports success.
        if (cancelled) {
            completer.d = true
            val future = completer.b
            if (future != null && future.g.cancel(true)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        } else if (failure != null) {
            // Failures from the block or the completer go to completer.b instead of propagating
            // out of this body.
            completer.b(failure)
        }
        return Unit
    }

    /**
     * Same shape as case 4, except that the stored Pair is unpacked and its second element is
     * passed as the handler's third argument.
     */
    private fun invokeSuspendCase5(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                result.throwOnFailure()
                return Unit
            }
        } else {
            result.throwOnFailure()
            val pair = function as Pair<*, *>
            val event = pair.first as w0.u_2
            val extra = pair.second
            val handler = first as Function4<Any?, Any?, Any?, Any?, Any?>
            val target = (second as i6.q_2).n as w0.j_2
            label = 1

            return if (handler.invoke(target, event, extra, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
        }
    }

    /**
     * Sets the flow to true and runs the prioritized call; afterwards, whether it completed or
     * failed, hands the flow to a follow-up block when the state still reports true.
     */
    private fun invokeSuspendCase6(result: Result<Any?>): Any? {
        val stateFlow = first as z9.f0_2
        val state = second as v0.v2_2
        var failure: Throwable? = null
        when (label) {
            0 -> {
                result.throwOnFailure()
                try {
                    (stateFlow as z9.v0_2).k(null, true)
                    // Set before the call to c, so a suspension there resumes in state 1, which
                    // still runs the follow-up logic below.
                    label = 1
                    if (state.c(u.t0_2.PreventUserInput, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                    failure = e
                }
            }

            1 -> {
                try {
                    result.throwOnFailure()
                } catch (e: Throwable) {
                    failure = e
                }
            }

            2 -> {
                result.throwOnFailure()
                return Unit
            }

            3 -> {
                // State 3 means the follow-up finished after a failure, so the failure saved in
                // function is rethrown now.
                val stored = function as Throwable
                result.throwOnFailure()
                throw stored
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // On failure, the follow-up runs only when state.b() is true, and the saved failure is
        // rethrown either after it or directly.
        if (failure != null) {
            if (state.b()) {
                val followUp = a6.q_2(state, null, 2)
                // function is not otherwise used in case 6, so it holds the failure across the
                // follow-up's possible suspension.
                function = failure
                label = 3
                if (z9.k0_2.g(stateFlow, followUp, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            throw failure
        }
        // Success path: label 2 makes a resumed follow-up end with Unit.
        if (state.b()) {
            val followUp = a6.q_2(state, null, 2)
            label = 2
            if (z9.k0_2.g(stateFlow, followUp, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }

    private fun invokeSuspendCase7(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                result.throwOnFailure()
                return Unit
            }
        } else {
            result.throwOnFailure()
            val scope = function as CoroutineScope
            val handler = first as z0.s1_2
            val target = second as z0.u0_2
            // Set before the call so that a resumption through this continuation lands in state 1
            // and ends with Unit or a rethrown failure.
            label = 1

            handler.a(scope, target, this)
            // The call's result is not used; this body always reports suspension here.
            return COROUTINE_SUSPENDED
        }
    }

    /**
     * All inputs come from construction. The no-argument invoke path supplies nothing to this
     * case, and labels 1 and 2 only finish the run.
     */
    private fun invokeSuspendCase9(result: Result<Any?>): Any? {
        val producer = second as z0.m1_2
        val flow = first as z9.h_2
        val flowContext = function as CoroutineContext
        val state = label
        if (state != 0) {
            if (state != 1 && state != 2) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            // With an empty context the flow is collected directly in the caller's context;
            // otherwise w9.w_2.E runs a z0.m2_2 block under flowContext.
            if (flowContext == EmptyCoroutineContext) {
                label = 1
                if (flow.a(z0.l2_2(producer, 2), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else {
                label = 2
                if (w9.w_2.E(flowContext, z0.m2_2(flow, producer, null, 1), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Mirrors case 9, but the producer is the invocation value and the z0.l2_2 and z0.m2_2 objects
     * get 0 instead of 2 and 1.
     */
    private fun invokeSuspendCase8(result: Result<Any?>): Any? {
        val flow = second as z9.h_2
        val flowContext = first as CoroutineContext
        val state = label
        if (state != 0) {
            if (state != 1 && state != 2) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val producer = function as z0.m1_2
            // Same branch rule as case 9: with an empty context the flow is collected directly;
            // otherwise the collection runs through w9.w_2.E under the given context.
            if (flowContext == EmptyCoroutineContext) {
                label = 1
                if (flow.a(z0.l2_2(producer, 0), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else {
                label = 2
                if (w9.w_2.E(flowContext, z0.m2_2(flow, producer, null, 0), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
