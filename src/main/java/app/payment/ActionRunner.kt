/*
 * Bundles three captured values with an operation index into one callable. On invoke, it casts the
 * values to the types that index expects and runs one branch: index 0 to 16, or a default branch
 * for any other index. The branches copy text and show a notice, open a support chat with a
 * prefilled message, save a bitmap, update chat state, launch coroutines, or adjust layout and
 * composition state. The branches read repo, scope and finalise by position, so the values passed
 * in must match what the chosen index expects. Branches without their own return share one common
 * result at the end.
 */
package app.payment

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.t0_2

import chat.ChatUiState
import chat.ChatViewModel
import form.FormState
import media.ImageSaver
import model.Account
import app.data.AppConfig
import model.PaymentInfo
import notice.NoticeHost
import notice.NoticeType
import preset.Preset
import app.draft.SelectedUnit
import session.SessionTask
import sheet.SheetTask
import sheet.StateCallback
import store.AppStore
import support.ChatLauncher
import support.SupportState
import support.SupportViewModel
import work.LaunchTask

import l2.h1_2

import m2.l2_2
import m2.m1_2
import m2.r1_2

import v0.n1_2
import v0.o1_2
import v0.v2_2

import app.work.e2_2

import z0.d2_2
import z0.o2
import z0.w0_2
import z0.x0_2
import z0.z1_2

/**
 * Runs the action selected by [operationIndex] on the three captured values.
 */
class ActionRunner(
    val repo: Any?,
    val scope: Any?,
    val finalise: Any?,
    val operationIndex: Int,
) : l9.a_2 {

    /**
     * Always selects operation 16 and passes composer, list and target as the three values; extra
     * is not stored anywhere.
     */
    constructor(composer: z0.r_2, list: OperationList, target: z1_2, extra: w0_2) : this(composer, list, target, 16)

    /**
     * A value of the wrong type for the chosen index throws ClassCastException at its cast, before
     * that branch's later side effects run.
     */
    override fun invoke(): Any? {
        when (operationIndex) {
            0 -> {
                val anchor = repo as z0.a_2?
                val writer = scope as d2_2
                val context = finalise as ErrorContext
                // With an anchor, writer.a gets the anchor's index from writer.c minus writer.t,
                // so the group is read from t only after that call.
                if (anchor != null) {
                    writer.a(writer.c(anchor) - writer.t)
                }
                val group = writer.t
                var key: Int? = null
                val entries = d2.c_2.o(writer, null, group, null)
                val last = x8.l_2.F0(entries) as k1.b_2?
                if (last != null) {
                    key = last.a
                }
                var traced = context.trace(key)
                // The trace is rebuilt around a new k1.b_2 holding the key only when a key exists
                // and the trace is non-empty; otherwise it is joined unchanged after the entries.
                if (key != null && !traced.isEmpty()) {
                    x8.l_2.w0(traced) as k1.b_2
                    val rest = x8.l_2.u0(1, traced)
                    traced = x8.l_2.J0(d2.c_2.N(k1.b_2(null, key)), rest)
                }
                return x8.l_2.J0(entries, traced)
            }
            1 -> {
                val clipboard = repo as m1_2
                val payment = scope as PaymentInfo
                val notices = finalise as NoticeHost
                // The clipboard receives the VA number after w2.g_2 wraps it, and the notice
                // appears only after that call returns.
                val text = w2.g_2(payment.vaNumber)
                (clipboard as m2.h_2).a(text)
                notices.show("Nomor VA disalin.", NoticeType.Good)
            }
            2 -> {
                val context = repo as Context
                val orderId = scope as String
                // The phone number is read from the support state each time this runs, not
                // captured earlier, and the order ID goes at the end of the fixed message.
                ChatLauncher.open(
                    context,
                    ((finalise as o2).getValue() as SupportState).contact.phone,
                    "Halo Lumora Tutor, saya butuh bantuan pembayaran. ID pesanan: " + orderId
                )
            }
            3 -> {
                val bitmapState = repo as x0_2
                val context = scope as Context
                val suffix = finalise as String
                // The bitmap is read from state at run time; while it is null nothing is saved,
                // and the saved name ends with the given suffix.
                val value = bitmapState.getValue() as Bitmap?
                if (value != null) {
                    ImageSaver.save(context, value, "QRIS-Lumora-" + suffix)
                }
            }
            4 -> {
                val clipboard = repo as m1_2
                val unit = scope as SelectedUnit
                val notices = finalise as NoticeHost
                val text = w2.g_2(unit.text)
                (clipboard as m2.h_2).a(text)
                notices.show("Paragraf disalin.", NoticeType.Good)
            }
            5 -> {
                val itemState = repo as z0.e0_2
                val listState = scope as c0.y_2
                val content = finalise as c0.d_2
                val items = itemState.getValue() as c0.i
                // Keys are derived from the list state's current value and the items just read, so
                // items, content and keys all come from the same moment.
                val keys = d0.e1_2((listState.e.e as d0.m0_2).getValue() as q9.e_2, items)
                return c0.k_2(listState, items, content, keys)
            }
            6 -> {
                val first = repo as x0_2
                val second = scope as x0_2
                val count = finalise as l9.a_2
                // The third value is called on every run and its Number result is truncated to
                // Int.
                return e0.q_2(
                    first.getValue() as l9.g_2, second.getValue() as l9.c_2,
                    (count.invoke() as Number).toInt()
                )
            }
            7 -> {
                val viewModel = repo as ChatViewModel
                val submit = scope as l9.e_2
                val uiState = finalise as x0_2
                // Editing is switched off before submit runs; the input passes through t9.n_2.R0
                // and toString, and the mode ID is read from the same state.
                viewModel.setEditing(false)
                submit.invoke(
                    t9.n_2.R0((uiState.getValue() as ChatUiState).input).toString(),
                    (uiState.getValue() as ChatUiState).modeId
                )
            }
            8 -> {
                val viewModel = repo as ChatViewModel
                val preset = scope as Preset
                val config = finalise as AppConfig
                val id = preset.id
                val flow = viewModel.state
                // The loop repeats while flow.i returns false for previous and the new copy, and
                // each pass starts again from a fresh read of the state.
                do {
                    val previous = flow.getValue()
                    val current = previous as ChatUiState
                    val range = ChatViewModel.lengthRange(config, id)
                    // Switching to a different mode starts at the new mode's minimum length;
                    // staying in the same mode passes the current length with min and max to
                    // n9.a_2.v.
                    var length = range.min
                    if (current.modeId == id) {
                        length = n9.a_2.v(current.length, length, range.max)
                    }
                } while (!flow.i(
                        previous,
                        ChatUiState.copy(
                            current, 0, id, null, null, null, null, null, length, false, null, false, false,
                            false, false, null, false, null, null, 261501
                        )
                    )
                )
                return w8.z_2.a
            }
            9 -> {
                val node = repo as f0.e_2
                // Null bounds skip the transform, and the branch returns null.
                val bounds = f0.e_2.M0(node, scope as h1_2, finalise as f2.d_2)
                val result: r1.c_2?
                if (bounds != null) {
                    val view = node.t
                    // The message is raised when view.B equals zero, before the bounds are
                    // transformed.
                    if (i3.l_2.a(view.B, 0L)) {
                        z.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping the sign bit of both packed halves negates the offset.
                    result = bounds.h(view.Q0(bounds, view.B) xor -0x7FFFFFFF80000000L)
                } else {
                    result = null
                }
                return result
            }
            10 -> {
                val coroutineScope = repo as w9.u_2
                val store = scope as AppStore
                val visible = finalise as x0_2
                // The launch starts before the flag is cleared, so hiding does not wait for the
                // task.
                w9.w_2.w(coroutineScope, null, null, LaunchTask(store, null, 1), 3)
                visible.setValue(false)
            }
            11 -> {
                val sheet = repo as n1_2
                val coroutineScope = scope as w9.u_2
                val target = finalise as n1_2
                // The coroutine aimed at target starts only when sheet's check accepts Expanded;
                // the branch returns true in both cases.
                if ((sheet.d.d as l9.c_2).invoke(o1_2.Expanded) as Boolean) {
                    w9.w_2.w(coroutineScope, null, null, v0.l0_2(target, null, 6), 3)
                }
                return true
            }
            12 -> {
                val node = repo as w.g_2
                val holder = scope as e2_2
                val request = finalise as w.c_2
                val queue = node.x
                val done = w8.z_2.a
                // Requests are taken from the tail of the queue. Each one whose bounds are null or
                // pass O0 against B has its b given done and is taken off at the last index
                // through k. The loop stops when the queue is empty or at the first request whose
                // bounds fail O0.
                while (true) {
                    val requests = queue.a
                    var size = requests.h
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (requests.f[size] as w.f_2).a.invoke() as r1.c_2?
                    if (if (bounds == null) false else !node.O0(bounds, node.B)) {
                        break
                    }
                    val pending = queue.a
                    (pending.k(pending.h - 1) as w.f_2).b.i(done)
                }
                // z_3 is cleared only once N0 returns bounds that pass O0 against B.
                if (node.z_3) {
                    val bounds = node.N0()
                    if (bounds != null && node.O0(bounds, node.B)) {
                        node.z_3 = false
                    }
                }
                // holder.e receives M0's result for request only after the queue and the flag have
                // been processed.
                holder.e = w.g_2.M0(node, request)
                return done
            }
            13 -> {
                val host = repo as v2_2
                val coroutineScope = scope as w9.u_2
                val visible = finalise as x0_2
                // When host.b() is false, nothing runs and visible keeps its value.
                if (host.b()) {
                    w9.w_2.w(coroutineScope, null, null, SheetTask(host, null, 7), 3)
                    visible.setValue(false)
                }
            }
            14 -> {
                val context = repo as Context
                val account = scope as Account?
                val phone = ((finalise as x0_2).getValue() as SupportState).contact.phone
                // A null account still opens the chat; only the identifier in the message is left
                // blank.
                val identifier = account?.identifier ?: ""
                ChatLauncher.open(context, phone, "Halo Lumora Tutor, saya butuh bantuan (akun " + identifier + ").")
            }
            15 -> {
                val viewModel = repo as SupportViewModel
                val loading = scope as x0_2
                val other = finalise as x0_2
                // loading is set before the session task is launched in the view model's scope,
                // and the callback receives both state values.
                loading.setValue(true)
                val callback = StateCallback(loading, other, 1)
                w9.w_2.w(t0_2.g(viewModel), null, null, SessionTask(viewModel, callback, null, 3), 3)
            }
            16 -> {
                val composer = repo as z0.r_2
                val list = scope as OperationList
                val target = finalise as z1_2
                val writer: OperationListWriter = composer.M
                val previousList = writer.list
                // Each nested finally restores one saved piece in reverse order of saving: enabled
                // first, then target, indices and map, and the list last.
                try {
                    writer.list = list
                    val previousTarget = composer.G
                    val previousIndices = composer.o
                    val previousMap = composer.v
                    // o and v are cleared only while the inner block runs and are put back
                    // together with G.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = target
                        val previousEnabled = writer.enabled
                        try {
                            writer.enabled = false
                            // Always throws; the saved state is restored on the way out.
                            throw NullPointerException()
                        } finally {
                            writer.enabled = previousEnabled
                        }
                    } finally {
                        composer.G = previousTarget
                        composer.o = previousIndices
                        composer.v = previousMap
                    }
                } finally {
                    writer.list = previousList
                }
            }
            else -> {
                val keyboard = repo as l2_2?
                val viewModel = scope as SupportViewModel
                val form = finalise as FormState
                // Without a keyboard, r1_2.a is skipped, but the view model and the form are still
                // reset.
                if (keyboard != null) {
                    (keyboard as r1_2).a()
                }
                viewModel.reset()
                form.clear()
            }
        }
        // Every branch without its own return ends here with the same value.
        return w8.z_2.a
    }
}
