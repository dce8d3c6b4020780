/*
 * Runs one of eighteen coroutine bodies, chosen by index, as a resumable state machine. A
 * constructor fixes the index and stores the captured values. invoke calls j to build a fresh
 * instance bound to the new completion and argument, then starts it through l. On each pass, l
 * reads the label k. Before each call that may suspend, it saves the values it needs later into l
 * or m, sets k to the next label, and returns COROUTINE_SUSPENDED if the callee returned that
 * value. Resuming calls l again with the callee's result and continues after the stored label, and
 * any label a body does not expect makes it throw IllegalStateException.
 */
package androidx.lifecycle

import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.work.impl.WorkDatabase_Impl
import app.data.LogosResponse
import api.SigmaApplyResult
import app.data.VoucherClaim
import app.wiring.AppContainer
import app.draft.DocumentUi
import app.draft.DraftViewModel
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import network.ApiFailure
import app.network.ApiResult
import app.network.ApiSuccess
import s.s1_2
import app.work.e2_2
import app.work.t1_2
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

/**
 * Several suspend lambda bodies merged into one class; [j] selects the body that runs.
 * [k] is the resume label, [l] and [m] hold values kept across suspension points,
 * [n] and [o] hold the captured values.
 */
@Suppress("UNCHECKED_CAST")
class k0_2 : c9.j_2, l9.e_2 {
    /**
     * Starts at 0, which every body treats as its first entry. A body only moves it forward right
     * before a call, so its value at resume tells l which call just finished.
     */
    @JvmField
    var k: Int = 0

    /**
     * Never changes after construction. j passes the same index on to the copy it builds, either
     * as the index argument or through a constructor that sets it directly.
     */
    @JvmField
    val j: Int

    /**
     * The constructors do not place captured values consistently: body 0 keeps its block here and
     * its mutex argument in o, while body 1 keeps its host here.
     */
    @JvmField
    val n: Any?

    @JvmField
    val o: Any?

    @JvmField
    var l: Any? = null

    /**
     * For bodies 1, 6, 8, 9, 10, 15 and 16, j fills this with the argument of invoke. For bodies
     * 3, 5, 7, 11, 13 and 17 it is a value fixed at construction, and the others use it as a save
     * slot across suspensions.
     */
    @JvmField
    var m: Any? = null

    /**
     * Body 1 keeps its block in l rather than n or o. m stays null until j stores the invoke
     * argument there.
     */
    constructor(host: w_2, level: p_2, block: t1_2, completion: a9.c_2?) : super(2, completion) {
        j = 1
        n = host
        o = level
        l = block
    }

    /**
     * Body 0 leaves l and m null. l later uses them to carry the block and the mutex object across
     * its two suspensions.
     */
    constructor(mutex: ea.c_2, block: t1_2, completion: a9.c_2?) : super(2, completion) {
        j = 0
        o = mutex
        n = block
    }

    /**
     * Used for bodies 2, 4, 6, 9, 10, 15 and 16, and also by body 17 to build its body-16 handler
     * with a null completion.
     */
    constructor(saved: Any?, capturedFirst: Any?, capturedSecond: Any?, completion: a9.c_2?, index: Int) : super(2, completion) {
        j = index
        l = saved
        n = capturedFirst
        o = capturedSecond
    }

    /**
     * Used for bodies 3, 5, 7, 11, 13 and 17, whose extra value is known when the instance is
     * built rather than passed to invoke.
     */
    constructor(
        argument: Any?,
        saved: Any?,
        capturedFirst: Any?,
        capturedSecond: Any?,
        completion: a9.c_2?,
        index: Int,
    ) : super(2, completion) {
        j = index
        m = argument
        l = saved
        n = capturedFirst
        o = capturedSecond
    }

    /**
     * Body 8 keeps the factory in l. l later reuses that slot only indirectly, because the saved
     * entry goes into m.
     */
    constructor(factory: l9.c_2, reference: AtomicReference<Any?>, block: l9.e_2, completion: a9.c_2?) : super(2, completion) {
        j = 8
        l = factory
        n = reference
        o = block
    }

    /**
     * Body 14 starts with l and m empty. It fills them with the holder and the object from
     * holder.e before its first suspension.
     */
    constructor(holder: t0.n_2, block: l9.e_2, completion: a9.c_2?) : super(2, completion) {
        j = 14
        n = holder
        o = block
    }

    /**
     * Body 12 is the only body whose invoke argument goes into l instead of m. j stores it there,
     * and l reads it back as the scope.
     */
    constructor(state: z0.x0_2, handler: s.f0_2, completion: a9.c_2?) : super(2, completion) {
        j = 12
        n = state
        o = handler
    }

    /**
     * Each call builds a new instance through j, so the captured values carry over while k, l and
     * m start fresh for that run. The value passed to l on the first step is w8.z_2.a.
     */
    final override fun invoke(value: Any?, completion: Any?): Any? {
        when (j) {
            10, 12 -> {
                // These bodies never complete normally, so the caller always sees a suspension.
                (j(completion as a9.c_2, value) as k0_2).l(w8.z_2.a)
                return b9.a_2.COROUTINE_SUSPENDED
            }
            else -> return (j(completion as a9.c_2, value) as k0_2).l(w8.z_2.a)
        }
    }

    /**
     * Bodies 0, 2, 3, 4, 5, 7, 11, 13, 14 and 17 ignore value. Body 12 stores it in l, and every
     * other body stores it in m, where l expects to find it on the first step.
     */
    final override fun j(completion: a9.c_2?, value: Any?): a9.c_2 {
        return when (j) {
            0 -> k0_2(o as ea.c_2, n as t1_2, completion)
            1 -> {
                val created = k0_2(n as w_2, o as p_2, l as t1_2, completion)
                created.m = value
                created
            }
            2 -> k0_2(l as DraftViewModel, n as String, o as a6.s_2, completion, 2)
            3 -> k0_2(m as AppContainer, l as ToastHolder, n as l9.a_2, o as z0.x0_2, completion, 3)
            4 -> k0_2(l as d.l_2, n as l9.e_2, o as d.k_2, completion, 4)
            5 -> k0_2(m as AppContainer, l as z0.x0_2, n as z0.x0_2, o as z0.x0_2, completion, 5)
            6 -> {
                val created = k0_2(l as s.z0_2, n as g5.j_2, o as s1_2, completion, 6)
                created.m = value
                created
            }
            7 -> k0_2(m as z5.s_2, l as i6.o_2, n as j6.o_2, o as Context, completion, 7)
            8 -> {
                val created = k0_2(l as l9.c_2, n as AtomicReference<Any?>, o as l9.e_2, completion)
                created.m = value
                created
            }
            9 -> {
                val created = k0_2(l as WorkDatabase_Impl, n as Array<String>, o as i6.p_2, completion, 9)
                created.m = value
                created
            }
            10 -> {
                val created = k0_2(l as l9.c_2, n as r0.b_2, o as r0.m_2, completion, 10)
                created.m = value
                created
            }
            // The target in m is copied from this instance, so body 11 keeps the same target
            // across invocations and ignores the invoke argument.
            11 -> k0_2(m, l as s.c_2, n as z0.x0_2, o as z0.x0_2, completion, 11)
            12 -> {
                val created = k0_2(n as z0.x0_2, o as s.f0_2, completion)
                created.l = value
                created
            }
            13 -> k0_2(m as s2.d_2, l as ScrollCaptureSession, n as Rect, o as Consumer<*>, completion, 13)
            14 -> k0_2(n as t0.n_2, o as l9.e_2, completion)
            15 -> {
                val created = k0_2(l as w.g_2, n as e2_2, o as w.c_2, completion, 15)
                created.m = value
                created
            }
            16 -> {
                // o is passed on uncast because body 16 only compares it by identity and hands it
                // to state.k.
                val created = k0_2(l as z9.h_2, n as z9.v0_2, o, completion, 16)
                created.m = value
                created
            }
            else -> k0_2(m as z9.o0_2, l as z9.h_2, n as z9.v0_2, o, completion, 17)
        }
    }

    /**
     * The label is copied into a local before any branch runs. A branch can then set k for its
     * next call while still testing which resume this is.
     */
    final override fun l(result: Any?): Any? {
        val label = k
        val unit = w8.z_2.a
        val suspended = b9.a_2.COROUTINE_SUSPENDED
        when (j) {
            0 -> {
                val mutex: ea.a_2
                val block: t1_2
                // Label 1 resumes after e on the mutex object; label 2 resumes after the inner
                // call and only has to call g(null) before returning.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // On label 2, every path from here calls g(null) on the saved object once,
                        // whether w8.a_2.e(result) throws or not.
                        mutex = m as ea.a_2
                        try {
                            w8.a_2.e(result)
                        } catch (e: Throwable) {
                            (mutex as ea.c_2).g(null)
                            throw e
                        }
                        (mutex as ea.c_2).g(null)
                        return unit
                    }
                    block = l as t1_2
                    mutex = m as ea.a_2
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    val lock = o as ea.c_2
                    block = n as t1_2
                    // Copying o and n into m and l before calling e lets a resume at label 1
                    // recover them, because a new call to l has no earlier locals.
                    m = lock
                    l = block
                    k = 1
                    if (lock.e(this) === suspended) {
                        return suspended
                    }
                    mutex = lock
                }
                // From here on, a normal return and any exception both end with g(null) on the
                // same object. A suspension at label 2 leaves that call to the resume path above.
                try {
                    val scopeBlock = aa.e_2(block, null, 4)
                    m = mutex
                    // The block is not needed after label 2, so only the mutex object stays saved.
                    l = null
                    k = 2
                    if (w9.w_2.i(scopeBlock, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    (mutex as ea.c_2).g(null)
                    throw e
                }
                (mutex as ea.c_2).g(null)
                return unit
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                } else {
                    // The argument that j stored in m is passed to m0_2 as its scope, together
                    // with host, level and block. The result of the call through E is discarded,
                    // and w8.z_2.a is returned instead.
                    w8.a_2.e(result)
                    val scope = m as w9.u_2
                    w9.h0_2.a
                    val dispatcher = ba.o_2.a.k
                    val host = n as w_2
                    val level = o as p_2
                    val block = l as t1_2
                    val body = m0_2(host, level, scope, block, null, 0)
                    k = 1
                    if (w9.w_2.E(dispatcher, body, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            2 -> {
                val viewModel = l as DraftViewModel
                val state = viewModel.state
                val success: ApiSuccess<*>
                // Labels 0 and 1 share the handling of the fetch result. Label 2 skips straight to
                // the final state update, with success restored from m.
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    success = m as ApiSuccess<*>
                    w8.a_2.e(result)
                } else {
                    val fetched: Any?
                    if (label != 0) {
                        w8.a_2.e(result)
                        fetched = result
                    } else {
                        w8.a_2.e(result)
                        val projectApi = viewModel.container.projectApi
                        val projectId = viewModel.projectId
                        val payload = n as String
                        k = 1
                        fetched = projectApi.fetch("project", projectId, payload, this)
                        if (fetched === suspended) {
                            return suspended
                        }
                    }
                    val outcome = fetched as ApiResult<*>
                    if (outcome !is ApiSuccess<*>) {
                        if (outcome !is ApiFailure) {
                            // A result that is neither ApiSuccess nor ApiFailure ends the body
                            // with db.a_2 thrown, and state is left as it was.
                            throw db.a_2()
                        }
                        // Repeats reading state.value and calling state.i with that value and its
                        // changed copy until i returns true. The copy keeps every other field and
                        // only sets sigma's loading to false and its error to the failure message.
                        do {
                            val current = state.value
                            val ui = current as DocumentUi
                        } while (!state.i(current, ui.copy(sigma = ui.sigma.copy(loading = false, error = outcome.message))))
                        return unit
                    }
                    success = outcome
                    val sections = (success.data as SigmaApplyResult).sections
                    // The map is never created with fewer than 16 slots. A computed capacity of 3
                    // becomes 16, while 40 stays 40.
                    val capacity = x8.y_2.i0(x8.m_2.n0(sections, 10))
                    val map = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                    for (section in sections) {
                        // A repeated sectionId keeps its first position in the map but takes the
                        // html of the later section.
                        map.put(section.sectionId, section.html)
                    }
                    // success is saved in m so the update after label 2 can still read summary and
                    // warnings from the same result.
                    m = success
                    k = 2
                    if (DraftViewModel.applySections(viewModel, map, this) === suspended) {
                        return suspended
                    }
                }
                while (true) {
                    val current = state.value
                    val ui = current as DocumentUi
                    val sigma = ui.sigma
                    val status = sigma.status
                    // A null status stays null. Otherwise only summary and warnings are replaced
                    // from the result, and the other status fields keep their values.
                    val updated = if (status != null) {
                        val applied = success.data as SigmaApplyResult
                        val warnings = applied.warnings
                        status.copy(summary = applied.summary, warnings = warnings)
                    } else {
                        null
                    }
                    // The copy clears message and pending and sets loading to false. The callback
                    // in o runs once, and only after state.i has accepted that copy.
                    if (state.i(current, ui.copy(message = null, sigma = sigma.copy(status = updated, loading = false, pending = null)))) {
                        (o as a6.s_2).invoke()
                        break
                    }
                }
                return unit
            }
            3 -> {
                val toaster = l as ToastHolder
                val response: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                    response = result
                } else {
                    w8.a_2.e(result)
                    val promoApi = (m as AppContainer).promoApi
                    k = 1
                    // Label 1 resumes at the line after this call, with the post's result arriving
                    // as response.
                    response = promoApi.client.post("/api/promo/claim", null, VoucherClaim.serializer(), true, this)
                    if (response === suspended) {
                        return suspended
                    }
                }
                // Both success and failure end by setting the state in o to false. Any other
                // result type throws first and leaves that state unchanged.
                val outcome = response as ApiResult<*>
                if (outcome is ApiSuccess<*>) {
                    toaster.show("Voucher aktif. Selesaikan sebelum habis waktunya.", ToastTone.Good)
                    (n as l9.a_2).invoke()
                } else {
                    if (outcome !is ApiFailure) {
                        throw db.a_2()
                    }
                    toaster.show(outcome.message, ToastTone.Error)
                }
                (o as z0.x0_2).value = false
                return unit
            }
            4 -> {
                val collected: kotlin.jvm.internal.q_2
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    collected = m as kotlin.jvm.internal.q_2
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    // When a on the object in l is false, the body ends at once and the block in n
                    // is never invoked.
                    if (!(l as d.l_2).a) {
                        return unit
                    }
                    // collected is handed to d.j_2 and checked after onBack returns. Its f field
                    // must be true by then, or the body throws.
                    collected = kotlin.jvm.internal.q_2()
                    val onBack = n as l9.e_2
                    val channel = (o as d.k_2).c as y9.e_2
                    val events = z9.d_2(channel, true)
                    val tracker = d.j_2(collected, null, 0)
                    val progress = z9.n_2(events, tracker)
                    // Saved in m so that the check after label 1 reads the same object the tracker
                    // was given.
                    m = collected
                    k = 1
                    if (onBack.invoke(progress, this) === suspended) {
                        return suspended
                    }
                }
                if (!collected.f) {
                    throw IllegalStateException("You must collect the progress flow")
                }
                return unit
            }
            5 -> {
                val loading = l as z0.x0_2
                val response: Any?
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                    response = result
                } else {
                    if (label != 0) {
                        w8.a_2.e(result)
                    } else {
                        w8.a_2.e(result)
                        k = 1
                        // Debounce before searching.
                        if (w9.w_2.j(300L, this) === suspended) {
                            return suspended
                        }
                    }
                    // Set only after the first step has returned. A run that is resumed at label 2
                    // does not set it again.
                    loading.value = true
                    val logoApi = (m as AppContainer).logoApi
                    // The text read from the state in n is passed through t9.n_2.R0 and sent as
                    // the single query parameter q.
                    val query = t9.n_2.R0((n as z0.x0_2).value as String).toString()
                    k = 2
                    val client = logoApi.client
                    val params = x8.y_2.j0(w8.j_2("q", query))
                    response = client.get("/api/logos", LogosResponse.serializer(), params, false, this)
                    if (response === suspended) {
                        return suspended
                    }
                }
                val outcome = response as ApiResult<*>
                val results = o as z0.x0_2
                val success = if (outcome is ApiSuccess<*>) outcome else null
                var logos: Any? = null
                if (success != null) {
                    val body = success.data as LogosResponse?
                    if (body != null) {
                        logos = body.logos
                    }
                }
                // An unsuccessful result, a null body and a null logos list all store x8.s_2.f, so
                // earlier results are replaced in every case that reaches here.
                results.value = logos ?: x8.s_2.f
                loading.value = false
                return unit
            }
            6 -> {
                val target = n as g5.j_2
                val anchors = l as s.z0_2
                // Both labels 1 and 2 resume here and simply finish, since nothing from the first
                // run is needed afterward.
                if (label != 0) {
                    if (label != 1 && label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                    return unit
                }
                w8.a_2.e(result)
                val scope = m as w9.u_2
                val current = anchors.c
                val offset = anchors.h
                // When c's value differs from target, the call under label 1 runs only if e is
                // non-null. Otherwise the body takes the second path under label 2, using h() as
                // the start and 0 as the end.
                if (current.value != target) {
                    k = 1
                    val transition = anchors.e
                    if (transition == null ||
                        s.o0_2.a(anchors.k, s.t0_2(transition, anchors, target, null), this) !== suspended
                    ) {
                        return unit
                    }
                } else {
                    // Nanoseconds to milliseconds.
                    val millis = ((o as s1_2).l.value as Number).toLong() / 1000000
                    val start = offset.h()
                    // For an l.value of 16,000,000 the quotient is 16. With h() returning 0.5, the
                    // first argument becomes (0.5 * 16).toInt() = 8.
                    val spec = s.d_2.q((offset.h() * millis).toInt(), 6, null)
                    val update = a0.s_2(scope, anchors, target, 5)
                    k = 2
                    if (s.d_2.e(start, 0.0f, spec, update, this, 4) !== suspended) {
                        return unit
                    }
                }
                // Reached only when the chosen call returned COROUTINE_SUSPENDED. Either call
                // returning directly ends the body with w8.z_2.a above.
                return suspended
            }
            7 -> {
                val spec = l as i6.o_2
                val worker = m as z5.s_2
                val info: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        w8.a_2.e(result)
                        // Label 2 resumes with the future's value and returns it as the body's
                        // result.
                        return result
                    }
                    w8.a_2.e(result)
                    info = result
                } else {
                    w8.a_2.e(result)
                    val infoFuture = worker.a()
                    k = 1
                    info = a6.o0_2.a(infoFuture, worker, this)
                    if (info === suspended) {
                        return suspended
                    }
                }
                // A null result here ends the body with IllegalStateException, and the updater is
                // never called.
                val foregroundInfo = info as z5.l_2?
                if (foregroundInfo == null) {
                    throw IllegalStateException("Worker was marked important (${spec.c}) but did not provide ForegroundInfo")
                }
                j6.n_2.a
                z5.t_2.c()
                val updater = n as j6.o_2
                val context = o as Context
                val id = worker.b.a
                val executor = updater.a.f as j6.j_2
                val task = ac.o_2(updater, id, foregroundInfo, context, 3)
                val future = z5.a0_2.r(i0.w1_2(1, executor, task))
                k = 2
                // An already finished future's value is returned directly without suspending. k is
                // set to 2 beforehand but is not used on that path.
                if (future.isDone()) {
                    try {
                        return m3.h_2.f(future)
                    } catch (e: ExecutionException) {
                        // The cause is thrown in place of the ExecutionException wrapper, so
                        // callers see the task's own exception.
                        throw e.cause!!
                    }
                }
                // Suspend until the future completes; cancelling this coroutine cancels the future.
                val continuation = w9.g_2(1, i6.f_2.D(this))
                future.a(a6.o_2(future, continuation, 1), m3.m_2.INSTANCE)
                continuation.v(f2.g0_2(10, future))
                return continuation.s()
            }
            8 -> {
                val reference = n as AtomicReference<Any?>
                val entry: l1.s_2
                var value: Any? = null
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        entry = m as l1.s_2
                        try {
                            w8.a_2.e(result)
                        } catch (e: Throwable) {
                            // The loop clears the reference only while it still holds this entry.
                            // If a later run has already replaced it, the newer entry stays in
                            // place.
                            while (!reference.compareAndSet(entry, null) && reference.get() === entry) {}
                            throw e
                        }
                        while (!reference.compareAndSet(entry, null) && reference.get() === entry) {}
                        // Label 2 returns the block's result after clearing, just as the direct
                        // path does below.
                        return result
                    }
                    entry = m as l1.s_2
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    val scope = m as w9.u_2
                    val job = w9.w_2.p(scope.k())
                    val created = (l as l9.c_2).invoke(scope)
                    entry = l1.s_2(job, created)
                    // getAndSet installs this entry before any waiting. A run that starts later
                    // therefore finds this one as its previous entry and waits on that entry's
                    // first constructor argument.
                    val previous = reference.getAndSet(entry) as l1.s_2?
                    if (previous != null) {
                        // Wait for the replaced entry's job before running the block.
                        val previousJob = previous.a
                        m = entry
                        k = 1
                        if (w9.w_2.h(previousJob, this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Every exit of the block, normal or by exception, clears the reference through
                // the same loop. After a suspension at label 2, that clearing happens on the
                // resume path above.
                try {
                    val block = o as l9.e_2
                    val input = entry.b
                    m = entry
                    k = 2
                    value = block.invoke(input, this)
                    if (value === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    while (!reference.compareAndSet(entry, null) && reference.get() === entry) {}
                    throw e
                }
                while (!reference.compareAndSet(entry, null) && reference.get() === entry) {}
                return value
            }
            9 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                } else {
                    // The argument that j stored in m is passed on to ec.g0_2 as the collector.
                    // The body returns w8.z_2.a once the call under label 1 has finished.
                    w8.a_2.e(result)
                    val collector = m as z9.i
                    val database = l as WorkDatabase_Impl
                    val tables = n as Array<String>
                    val spec = o as i6.p_2
                    val block = ec.g0_2(database, collector, tables, spec, null, 5)
                    k = 1
                    if (w9.w_2.i(block, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            10 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                } else {
                    // Builds its block from the argument in m and the three captured values.
                    // Unlike body 9, it has no normal result after the call.
                    w8.a_2.e(result)
                    val pointerScope = m as m2.p0_2
                    val onEvent = l as l9.c_2
                    val owner = n as r0.b_2
                    val controller = o as r0.m_2
                    val block = ec.g0_2(pointerScope, onEvent, owner, controller, null, 8)
                    k = 1
                    if (w9.w_2.i(block, this) === suspended) {
                        return suspended
                    }
                }
                // Finishing the call, directly or on resume, ends the body with the db.a_2
                // exception rather than a value.
                throw db.a_2()
            }
            11 -> {
                val animatable = l as s.c_2
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    // When the target equals the current value by ==, both the call and the
                    // callback are skipped.
                    if (m == animatable.e.value) {
                        return unit
                    }
                    val targetValue = m
                    val specState = n as z0.x0_2
                    s.e_2.a
                    val spec = specState.value as s.j_2
                    k = 1
                    if (s.c_2.c(animatable, targetValue, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                val callbackState = o as z0.x0_2
                s.e_2.a
                // The callback is read from its state after the call, so whatever was set while
                // suspended is what gets invoked. A null callback means no call is made.
                val callback = callbackState.value as l9.c_2?
                callback?.invoke(animatable.d())
                return unit
            }
            12 -> {
                val scope: w9.u_2
                val fraction: kotlin.jvm.internal.r_2
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        fraction = m as kotlin.jvm.internal.r_2
                        scope = l as w9.u_2
                        w8.a_2.e(result)
                    } else {
                        fraction = m as kotlin.jvm.internal.r_2
                        scope = l as w9.u_2
                        w8.a_2.e(result)
                        // On label 1 the wait step runs only when f ended at exactly 0.0. Any
                        // other value goes straight back into the loop.
                        if (fraction.f == 0.0f) {
                            val flow = z0.b_2.y(n0.q_2(6, scope))
                            val predicate = s.e0_2(2, null)
                            l = scope
                            m = fraction
                            k = 2
                            if (z9.k0_2.k(flow, predicate, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                } else {
                    w8.a_2.e(result)
                    scope = l as w9.u_2
                    // f starts at 1.0, so the first pass skips the wait step unless the frame
                    // built from fraction has set f to 0.0.
                    fraction = kotlin.jvm.internal.r_2()
                    fraction.f = 1.0f
                }
                while (true) {
                    val state = n as z0.x0_2
                    val handler = o as s.f0_2
                    val frame = d0.j0_2(state, handler, fraction, scope, 4)
                    l = scope
                    m = fraction
                    k = 1
                    // If f() holds an element for m2.d1_2.i, the body throws ClassCastException
                    // before h is called.
                    if (f().I(m2.d1_2.i) != null) {
                        throw ClassCastException()
                    }
                    // A suspended call leaves the loop and returns COROUTINE_SUSPENDED. A direct
                    // return moves on to the check of f and then builds a new frame.
                    if (z0.b_2.r(f()).h(frame, this) === suspended) {
                        break
                    }
                    if (fraction.f == 0.0f) {
                        val flow = z0.b_2.y(n0.q_2(6, scope))
                        val predicate = s.e0_2(2, null)
                        l = scope
                        m = fraction
                        k = 2
                        if (z9.k0_2.k(flow, predicate, this) === suspended) {
                            break
                        }
                    }
                }
                // Only COROUTINE_SUSPENDED leaves this branch without an exception, which matches
                // invoke's special handling of index 12.
                return suspended
            }
            13 -> {
                val captured: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                    captured = result
                } else {
                    w8.a_2.e(result)
                    val capture = m as s2.d_2
                    val session = l as ScrollCaptureSession
                    val rect = n as Rect
                    val left = rect.left
                    val top = rect.top
                    val right = rect.right
                    val bottom = rect.bottom
                    // The four edges are copied in left, top, right, bottom order into i3.k_2 for
                    // the call under label 1.
                    val bounds = i3.k_2(left, top, right, bottom)
                    k = 1
                    captured = s2.d_2.a(capture, session, bounds, this)
                    if (captured === suspended) {
                        return suspended
                    }
                }
                // The result is converted by s1.n_2.r and given to the consumer from o, while the
                // body itself returns w8.z_2.a.
                val area = captured as i3.k_2
                (o as Consumer<Any?>).accept(s1.n_2.r(area))
                return unit
            }
            14 -> {
                val mutex: ea.a_2
                var classifier: TextClassifier? = null
                // Label 2 is tested first because it resumes inside the region opened by e, with
                // the created classifier as its result. Labels 1 and 3 are handled below.
                if (label == 2) {
                    mutex = m as ea.a_2
                    try {
                        w8.a_2.e(result)
                        classifier = result as TextClassifier?
                    } catch (e: Throwable) {
                        (mutex as ea.c_2).g(null)
                        throw e
                    }
                } else {
                    val holder: t0.n_2
                    if (label != 0) {
                        if (label != 1) {
                            if (label != 3) {
                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            }
                            w8.a_2.e(result)
                            // Label 3 resumes after the final F call and returns its result
                            // unchanged.
                            return result
                        }
                        holder = l as t0.n_2
                        mutex = m as ea.a_2
                        w8.a_2.e(result)
                    } else {
                        w8.a_2.e(result)
                        holder = n as t0.n_2
                        val lock = holder.e
                        m = lock
                        l = holder
                        k = 1
                        if (lock.e(this) === suspended) {
                            return suspended
                        }
                        mutex = lock
                    }
                    try {
                        val current = holder.f
                        // Both the reuse path and the create path set classifier before g(null).
                        // The created value may be null, and a null is passed on to r0.l_2 as it
                        // is.
                        if (current != null && !current.isDestroyed()) {
                            classifier = current
                        } else {
                            // Reuse is impossible, so create a new classifier with a timeout.
                            val create = ac.x_2(holder, null, 6)
                            m = mutex
                            l = null
                            k = 2
                            val created = w9.w_2.F(300L, create, this)
                            if (created === suspended) {
                                return suspended
                            }
                            classifier = created as TextClassifier?
                        }
                    } catch (e: Throwable) {
                        (mutex as ea.c_2).g(null)
                        throw e
                    }
                }
                (mutex as ea.c_2).g(null)
                // g(null) on the object from holder.e has already run at this point, so the last
                // call happens after that release.
                val block = o as l9.e_2
                val classify = r0.l_2(classifier, block, null)
                // m and l are cleared because nothing is needed after label 3. F's result is
                // returned directly, COROUTINE_SUSPENDED included.
                m = null
                l = null
                k = 3
                return w9.w_2.F(200L, classify, this)
            }
            15 -> {
                val scrollable = l as w.g_2
                val tracker = scrollable.x
                // job is needed only to build the block, so on a resume at label 1 it is null and
                // unused.
                val job = if (label == 0) {
                    w8.a_2.e(result)
                    w9.w_2.p((m as w9.u_2).k())
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    null
                }
                // cause stays null for any exception other than CancellationException, so
                // tracker.a receives only a CancellationException or null.
                var cause: CancellationException? = null
                try {
                    if (label == 0) {
                        scrollable.C = true
                        val scrollState = scrollable.u
                        val priority = u.t0_2.Default
                        val delta = n as e2_2
                        val config = o as w.c_2
                        val block = ec.g0_2(delta, scrollable, config, job, null, 10)
                        k = 1
                        if (scrollState.f(priority, block, this) === suspended) {
                            return suspended
                        }
                    } else {
                        w8.a_2.e(result)
                    }
                    // tracker.b runs only after the call completes normally, and before the shared
                    // reset below.
                    tracker.b()
                } catch (e: CancellationException) {
                    cause = e
                    scrollable.C = false
                    tracker.a(cause)
                    scrollable.z_3 = false
                    throw e
                } catch (e: Throwable) {
                    scrollable.C = false
                    tracker.a(cause)
                    scrollable.z_3 = false
                    throw e
                }
                // Each exit, normal or by exception, sets C and z_3 back to false and calls
                // tracker.a once.
                scrollable.C = false
                tracker.a(null)
                scrollable.z_3 = false
                return unit
            }
            16 -> {
                val state = n as z9.v0_2
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    // Ordinal 0 runs the upstream call under label 1, and ordinal 1 returns
                    // without doing anything. Ordinal 2 passes o to state.k unless o is z9.k0_2.a,
                    // and any other ordinal throws db.a_2.
                    val ordinal = (m as z9.m0_2).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw db.a_2()
                            }
                            if (o === z9.k0_2.a) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            state.k(null, o)
                        }
                    } else {
                        val upstream = l as z9.h_2
                        k = 1
                        if (upstream.a(state, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return unit
            }
            else -> {
                val upstream = l as z9.h_2
                val state = n as z9.v0_2
                if (label != 0) {
                    if (label == 1) {
                        w8.a_2.e(result)
                        return unit
                    }
                    if (label != 2) {
                        if (label != 3 && label != 4) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        w8.a_2.e(result)
                        return unit
                    }
                    w8.a_2.e(result)
                } else {
                    w8.a_2.e(result)
                    val started = m as z9.o0_2
                    // The case is chosen by the identity of started. z9.n0_2.a runs the upstream
                    // call at once under label 1, and z9.n0_2.b waits under label 2 before running
                    // it under label 3. Any other value goes through commands under label 4.
                    if (started === z9.n0_2.a) {
                        k = 1
                        if (upstream.a(state, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    if (started !== z9.n0_2.b) {
                        val commands = z9.k0_2.h(started.a(state.h()))
                        val initial = o
                        // The handler is a body-16 instance with a null completion. Each command
                        // it is invoked with lands in its m through j, and the ordinal of that
                        // command decides what it does.
                        val handler = k0_2(upstream, state, initial, null, 16)
                        k = 4
                        if (z9.k0_2.g(commands, handler, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    // Wait for the first subscriber before collecting upstream.
                    val subscriptions = state.h()
                    val predicate = z9.c0_2(2, null)
                    k = 2
                    if (z9.k0_2.k(subscriptions, predicate, this) === suspended) {
                        return suspended
                    }
                }
                // Reached both on a resume at label 2 and when the wait above returns without
                // suspending.
                k = 3
                if (upstream.a(state, this) !== suspended) {
                    return unit
                }
                return suspended
            }
        }
    }
}
