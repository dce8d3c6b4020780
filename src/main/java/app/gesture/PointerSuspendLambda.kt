/*
 * Packs several pointer gesture bodies and one job-sequence builder into one class. The private
 * constructor stores a kind and up to three untyped arguments, and the public constructors fix
 * which slots are filled. `pointerBlock` casts those slots and calls the matching top-level
 * function. That function can record a press's displacement, react to a stylus that moves past
 * slop, route a primary-button event, or follow mouse hover. `childJobs` lazily yields entries
 * read from a job's internal state.
 */
package app.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import app.ui.motion.e1_2
import app.text.selection.g1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.launch
import v0.v2_2
import w9.w0_2

/**
 * The arguments are cast only when `pointerBlock` or `childJobs` runs, so a mismatched argument
 * fails there and not at construction.
 */
class PointerSuspendLambda private constructor(
    private val kind: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
) {

    constructor(arg0: d.k_2, arg1: e1_2, arg2: g1_2) : this(2, arg0, arg1, arg2)

    /**
     * The caller chooses the kind. Kinds 0, 1 and 4 read only `arg2`.
     */
    constructor(arg2: Any?, kind: Int) : this(kind, null, null, arg2)

    constructor(arg1: CoroutineScope, arg2: v2_2) : this(3, null, arg1, arg2)

    /** Gesture body for kinds 0 to 3. */
    val pointerBlock: suspend AwaitPointerEventScope.() -> Unit = {
        when (kind) {
            0 -> trackDragDelta(arg2 as e0.c_2)
            1 -> detectStylusSlop(arg2 as q0.a_2)
            2 -> routePointerEvent(arg0 as d.k_2, arg1 as e1_2, arg2 as g1_2)
            3 -> trackMouseHover(arg1 as CoroutineScope, arg2 as v2_2)
        }
    }

    /** Kind 4: the child jobs of the job held in [arg2]. */
    fun childJobs(): Sequence<Any?> = sequence { yieldChildJobs(arg2 as w9.g1_2) }
}

private suspend fun AwaitPointerEventScope.trackDragDelta(holder: e0.c_2) {
    val delta = holder.c
    // `requireUnconsumed = false` also starts on a down that another handler already consumed. The
    // Initial pass sees events before child nodes do.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Resetting at the down stops a value from an earlier gesture from showing while this one is
    // in progress.
    delta.value = Offset.Zero
    val up: PointerInputChange = run {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // The loop exits only when `f2.t_2.b` holds for every change, and then the first
            // change is taken. For example, a down at (10,20) ending at (40,25) gives a delta of
            // (30,5).
            if (event.changes.all { f2.t_2.b(it) }) return@run event.changes[0]
        }
        @Suppress("UNREACHABLE_CODE")
        throw IllegalStateException()
    }
    delta.value = up.position - down.position
}

private suspend fun AwaitPointerEventScope.detectStylusSlop(node: q0.a_2) {
    val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
    // Touch and mouse downs return at once, and `awaitEachGesture` then waits for the next
    // gesture.
    if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) return
    val position = down.position
    val inBounds = position.x >= 0f && position.x < size.width &&
        position.y >= 0f && position.y < size.height
    // For example, with a 100x50 size, a down at (120,10) is out of bounds, so Main is used when
    // `node.w` is false.
    val pass = if (!node.w && !inBounds) PointerEventPass.Main else PointerEventPass.Initial

    var slopChange: PointerInputChange? = null
    while (true) {
        val event = awaitPointerEvent(pass)
        val change = event.changes.firstOrNull { !it.isConsumed && it.id == down.id && it.pressed }
        // Tracking stops when the pointer lifts or is consumed, when elapsed time reaches
        // `viewConfiguration.c()`, or when `event.b` is 2.
        if (change == null || change.uptimeMillis - down.uptimeMillis >= viewConfiguration.c() || event.b == 2) {
            break
        }
        // The test is strict. A move from (0,0) to (3,4) is 5 long and counts only if
        // `viewConfiguration.e()` is below 5.
        if ((change.position - down.position).getDistance() > viewConfiguration.e()) {
            slopChange = change
            break
        }
    }
    // If slop was never crossed, nothing is consumed, so other handlers still get the gesture.
    if (slopChange == null) return

    if (!node.w) {
        val focusArgument = q1.l_2.i
        // The node itself first, then its children, until a focus target is reached.
        if (!dispatchToFocusTarget(node.f, focusArgument)) {
            if (!node.f.s_3) {
                i2.a_2.b("visitChildren called on an unattached node")
            }
            // Uses an explicit stack of initial capacity 16 in place of recursion.
            val stack = b1.e_2(arrayOfNulls<l1.p_2>(16))
            val self = node.f
            val child = self.k
            if (child == null) {
                l2.f_2.b(stack, self)
            } else {
                stack.b(child)
            }
            stack@ while (stack.h != 0) {
                val popped = stack.k(stack.h - 1)
                // A node whose `i_2` lacks the 0x400 bit is handed to `l2.f_2.b` and skipped.
                // Otherwise its `k` chain is searched for the first entry whose `h` has that bit.
                if ((popped.i_2 and 0x400) == 0) {
                    l2.f_2.b(stack, popped)
                    continue
                }
                var entry: l1.p_2? = popped
                while (entry != null) {
                    if ((entry.h and 0x400) != 0) {
                        // A successful dispatch ends the whole walk. A failed one moves on to the
                        // next popped node and ignores the rest of that chain.
                        if (dispatchToFocusTarget(entry, focusArgument)) break@stack
                        continue@stack
                    }
                    entry = entry.k
                }
            }
        }
    }

    // The callback runs before the slop change is consumed.
    node.v.invoke()
    slopChange.consume()
    // Until the pointer lifts, its remaining changes are consumed at the Initial pass, so children
    // never see the rest of the stroke.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull { !it.isConsumed && it.id == down.id && it.pressed } ?: break
        change.consume()
    }
}

/** Walks [start] and its delegates; returns true once a focus target has been handled. */
private fun dispatchToFocusTarget(start: l1.p_2?, focusArgument: q1.l_2): Boolean {
    var current = start
    var pending: b1.e_2<l1.p_2>? = null
    while (current != null) {
        // A node of this type ends the search with true, whichever of the two calls is made.
        if (current is q1.r_2) {
            if (current.N0().a) {
                q1.r_2.R0(current)
            } else {
                q1.f_2.i(current, 7, focusArgument)
            }
            return true
        }
        // If exactly one delegate has the 0x400 bit, it becomes `current`. If two or more do, all
        // of them go to `pending`. With delegates A (bit), B (none) and C (bit), A is made
        // current, then at C both A and C are pushed.
        if ((current.h and 0x400) != 0 && current is l2.m_2) {
            var delegate = current.u_3
            var count = 0
            while (delegate != null) {
                if ((delegate.h and 0x400) != 0) {
                    count++
                    if (count == 1) {
                        current = delegate
                    } else {
                        if (pending == null) {
                            pending = b1.e_2(arrayOfNulls<l1.p_2>(16))
                        }
                        if (current != null) {
                            pending.b(current)
                            current = null
                        }
                        pending.b(delegate)
                    }
                }
                delegate = delegate.k
            }
            if (count == 1) continue
        }
        // The next start comes from `pending`, and the loop ends when this yields null.
        current = l2.f_2.f(pending)
    }
    return false
}

private suspend fun AwaitPointerEventScope.routePointerEvent(first: d.k_2, second: e1_2, third: g1_2) {
    val event = w6.g_2.n(this)
    // If P holds but the primary button is up or any change is consumed, the event is ignored.
    if (w6.g_2.P(event) && event.buttons.isPrimaryPressed && event.changes.all { !it.isConsumed }) {
        w6.g_2.o(this, first, second, event)
        return
    }
    if (!w6.g_2.P(event)) {
        w6.g_2.p(this, third, event)
    }
}

/**
 * This runs until cancelled and checks only the first change's type. Enter launches into the given
 * scope, so that work can outlive this gesture.
 */
private suspend fun AwaitPointerEventScope.trackMouseHover(scope: CoroutineScope, hover: v2_2) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        if (event.changes[0].type == PointerType.Mouse) {
            if (event.type == PointerEventType.Enter) {
                @Suppress("UNCHECKED_CAST")
                scope.launch(block = w0.m_2(hover, null, 1) as suspend CoroutineScope.() -> Unit)
            } else if (event.type == PointerEventType.Exit) {
                hover.a()
            }
        }
    }
}

private suspend fun SequenceScope<Any?>.yieldChildJobs(job: w9.g1_2) {
    // A `w9.k_2` state yields just its `j`. Any state that is neither that type nor `w0_2`, or has
    // no list, yields nothing.
    val state = w9.g1_2.f.get(job)
    if (state is w9.k_2) {
        yield(state.j)
        return
    }
    if (state !is w0_2) return
    val list = state.d() ?: return
    var node = LockFreeLinkedListNode.f.get(list) as LockFreeLinkedListNode
    // The list is circular, so the walk stops when it wraps back to the head.
    while (node != list) {
        if (node is w9.k_2) {
            yield(node.j)
        }
        node = node.h()
    }
}
