/*
 * Runs one of several pointer-input behaviours, chosen by `kind`, for a Compose pointer input
 * modifier. `invoke` casts `scope` to the type that kind expects and passes it to one of four
 * entry points. Kinds 0, 4, 6 and any other value use `coroutineScope`. Kinds 1, 2 and 5 use
 * `awaitEachGesture`, which repeats per gesture, and kind 3 uses a single
 * `awaitPointerEventScope`. Kinds 7 and 8 use `detectTapGestures`. If `scope` has a different type
 * than the branch expects, the cast throws ClassCastException when input handling starts.
 */
package app.gesture

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.m0_2
import app.draft.y1_2
import app.text.selection.g1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import v0.e2_2
import v0.h2_2
import v0.z1_2
import app.work.b2_2

/**
 * The lambdas are built as untyped values and cast to suspend function types, so these casts are
 * unchecked.
 */
@Suppress("UNCHECKED_CAST")
class PointerHandlerDispatcher(
    val kind: Int,
    val scope: Any?,
) : PointerInputEventHandler {
    /**
     * Each branch suspends until its helper returns or the pointer input coroutine is cancelled.
     */
    override suspend fun PointerInputScope.invoke() {
        val target = scope
        when (kind) {
            0 -> coroutineScope(aa.e_2(this, target as e0.c_2, null, 10) as suspend CoroutineScope.() -> Unit)
            1 -> {
                // A bound reference, so the call always goes to this particular target object.
                val showContextMenu = (target as o0.e_2)::tryShowContextMenu
                awaitEachGesture(m0.b_2(showContextMenu, null, 0) as suspend AwaitPointerEventScope.() -> Unit)
            }
            // Builds the kind-1 block, so every gesture runs `detectStylusSlop` against this node.
            2 -> awaitEachGesture(PointerSuspendLambda(target as q0.a_2, 1).pointerBlock)
            // Unlike `awaitEachGesture`, this block runs once for the whole session and is not
            // restarted after each gesture.
            3 -> awaitPointerEventScope(m0.b_2(target as l9.c_2, null, 1) as suspend AwaitPointerEventScope.() -> Unit)
            4 -> coroutineScope(bc.p_2(this, target as g1_2, null, 7) as suspend CoroutineScope.() -> Unit)
            5 -> awaitEachGesture(u.i(target as u.j_2, null, 0) as suspend AwaitPointerEventScope.() -> Unit)
            6 -> {
                val gestureTarget = target as u.x_2
                val gestureLambda = u.w_2(gestureTarget, null)
                val callbackLambda = q6.a_2(7, gestureTarget)
                val noPressGesture = b2_2.a
                coroutineScope(
                    m0_2(this, gestureLambda, null, null, callbackLambda, null, 6) as suspend CoroutineScope.() -> Unit
                )
            }
            // Only taps are handled here; presses, long presses and double taps go undetected.
            7 -> detectTapGestures(onTap = y1_2(target as l9.a_2, 3) as (Offset) -> Unit)
            8 -> {
                // The press and tap callbacks both capture this one state object, so they see each
                // other's changes.
                val state = target as h2_2
                detectTapGestures(
                    onPress = e2_2(state, null) as suspend PressGestureScope.(Offset) -> Unit,
                    onTap = z1_2(state, 2) as (Offset) -> Unit,
                )
            }
            else -> {
                val shared = g2.d_2()
                val valueRef = kotlin.jvm.internal.t_2()
                val node = target as w.b0_2
                // `valueRef.f` is set before any coroutine starts, so every lambda below reads an
                // initialised value.
                valueRef.f = l2.f_2.w(node).a(0L)
                // These lambdas all capture the same `node` and `shared` instances, so an update
                // made by one is visible to the others.
                val sharedUpdate = bc.y_2(9, node, shared)
                val pointerHandler = bc.x_2(shared, this, node, 21)
                val firstNodeAction = w.w_2(node, 0)
                val secondNodeAction = w.w_2(node, 1)
                val refAction = a0.s_2(node, valueRef, shared, 10)
                coroutineScope(
                    ac.v_2(
                        this, node, sharedUpdate, pointerHandler, firstNodeAction, secondNodeAction, refAction, null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
