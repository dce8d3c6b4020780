/*
 * Runs one of several unrelated UI and background actions behind a single zero-argument function
 * object. The constructor stores four untyped arguments and a kind code. Each call to invoke casts
 * those arguments to the types its branch expects and runs that branch. The branches cover copying
 * a payment amount, saving a QR bitmap, starting a draft-model coroutine, moving registered work
 * to the foreground, restarting an animation, setting three fields, closing a sheet, and clearing
 * a session before launching an auth coroutine. No state is kept between calls apart from the five
 * constructor values.
 */
package app.payment2

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import androidx.work.impl.foreground.SystemForegroundService
import app.auth.AuthSuspendLambda
import app.auth2.LoginViewModel
import app.data.OrderStatus
import app.data.PaymentDetail
import app.dispatch.DispatchLambda
import app.draft.CallbackLambda
import app.draft.DraftViewModel
import app.flow.CoroutineTask
import app.helpers.ImageHelper
import app.session.SessionViewModel
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The meaning of p1 to p4 depends entirely on kind. A mismatched argument layout fails with a
 * ClassCastException at the first cast in the chosen branch.
 */
class SwitchedTask(
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val p4: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Takes the ToastHolder third and reorders it into p4. Because that parameter is typed as
     * ToastHolder, this constructor's JVM signature differs from the primary one, which prevents
     * an overload clash.
     */
    constructor(p1: Any?, p2: Any?, p4: ToastHolder, p3: Any?, kind: Int) : this(p1, p2, p3, p4, kind)

    /**
     * Most branches return Unit. Kind 3 returns null when it succeeds and throws when it does not.
     * Any kind above 6 falls through to the logout branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Copies the payment amount to the clipboard, preferring the detail total when positive.
                val value = (p3 as OrderStatus).amount
                // A null detail, or one whose total is 0 or less, falls back to the order amount.
                // For example, with a total of 0 and an amount of 25000, the clipboard text is
                // "25000".
                val existing = (p2 as PaymentDetail?)?.let { currentDetail ->
                    currentDetail.totalPayment.takeIf { it > 0 } ?: value
                } ?: value
                val text = existing.toString()
                (p1 as ClipboardManager).setText(AnnotatedString(text))
                (p4 as ToastHolder).show("Nominal disalin.", ToastTone.Good)
            }
            1 -> {
                // Saves the QR bitmap through MediaStore on Android 10+, otherwise falls back to the helper.
                val ctx = p1 as Context
                val orderNo = p2 as String
                val toast = p4 as ToastHolder
                (p3 as MutableState<Bitmap?>).value?.let { bitmap ->
                    val fileName = "QRIS-Nimbora-$orderNo"
                    var legacySaved = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.png")
                            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Nimbora")
                            // IS_PENDING set to 1 keeps the new entry hidden from other apps until
                            // the update below clears it.
                            put(MediaStore.MediaColumns.IS_PENDING, 1)
                        }
                        val resolver = ctx.contentResolver
                        // If insert returns null, nothing is written and legacySaved stays false,
                        // so the helper fallback runs.
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                            legacySaved = runCatching {
                                // The quality argument 100 has no effect on PNG output, because
                                // PNG is lossless.
                                resolver.openOutputStream(uri)?.use { stream ->
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                }
                                values.clear()
                                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                                resolver.update(uri, values, null, null)
                                true
                            }.getOrElse {
                                // Remove the half-written entry.
                                resolver.delete(uri, null, null)
                                false
                            }
                        }
                    }
                    // The success toast appears only after the MediaStore write completes. Below
                    // Android 10, the helper handles both the saving and any feedback.
                    if (legacySaved) {
                        toast.show(
                            "QR tersimpan di Galeri › Nimbora.",
                            ToastTone.Good,
                        )
                    } else {
                        ImageHelper.saveToGallery(ctx, bitmap, "QRIS-Nimbora-$orderNo")
                    }
                }
            }
            2 -> {
                val vm = p1 as DraftViewModel
                val hideAbstract = p2 as MutableState<Boolean>
                val toast = p4 as ToastHolder
                val clearActive = p3 as () -> Any?
                hideAbstract.value = false
                val onResult = DispatchLambda(7, toast, clearActive)
                // Marking the state busy before the launch ensures observers see the busy flag for
                // the whole run of the coroutine.
                vm.state.update { it.copy(isBusy = true) }
                vm.viewModelScope.launch(block = CoroutineTask(vm, onResult, null, 6))
            }
            3 -> {
                // Promotes the enqueued worker to the foreground and posts its notification.
                val updater = p1 as j6.o_2
                val workId = p2 as UUID
                val foregroundInfo = p3 as z5.l_2
                val context = p4 as Context
                val id = workId.toString()
                // Looks up the stored spec by the string form of the work id. A missing spec, or
                // one rejected by the s.g0_2.a check, leads to the error below.
                val spec = updater.c.l(id)
                if (spec != null && !s.g0_2.a(spec.b)) {
                    val processor = updater.b
                    // All changes to the processor's maps and wake lock happen under its lock
                    // object k, so they stay consistent with one another.
                    synchronized(processor.k) {
                        z5.t_2.c()
                        // Only an entry that is still present in g is moved into f. If the id was
                        // already moved or never registered, the start step is skipped, but the
                        // notify intent is still sent.
                        val registered = processor.g.remove(id)
                        if (registered != null) {
                            // The wake lock is acquired only once and kept in a_3. Later
                            // promotions reuse it as long as it is set.
                            if (processor.a_3 == null) {
                                val wakeLock = j6.l_2.a(processor.b, "ProcessorForegroundLck")
                                processor.a_3 = wakeLock
                                wakeLock.acquire()
                            }
                            processor.f.put(id, registered)
                            processor.b.startForegroundService(
                                h6.a_2.a(
                                    processor.b,
                                    v7.a_2.t(registered.a),
                                    foregroundInfo,
                                ),
                            )
                        }
                    }
                    val workGenerationalId = v7.a_2.t(spec)
                    // This explicit intent carries the notification id, the service type, the
                    // notification, and the spec's id and generation, which lets the running
                    // service post the notification.
                    val intent = Intent(context, SystemForegroundService::class.java).apply {
                        action = "ACTION_NOTIFY"
                        putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                        putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                        putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                        putExtra("KEY_WORKSPEC_ID", workGenerationalId.a)
                        putExtra("KEY_GENERATION", workGenerationalId.b)
                    }
                    context.startService(intent)
                    return null
                }

                error(
                    "Calls to setForegroundAsync() must complete before a ListenableWorker " +
                        "signals completion of work by returning an instance of Result.",
                )
            }
            4 -> {
                // Restarts the animation when the initial or target value changed.
                val current = p1 as Float
                val target = p2 as s.d0_2
                val tween = p3 as Float
                val adaptive = p4 as s.c0_2
                // equals on Float follows boxed comparison: NaN matches NaN, while 0.0 and -0.0
                // count as different. Unchanged values leave the running state untouched.
                if (!current.equals(target.f) || !tween.equals(target.g)) {
                    target.f = current
                    target.g = tween
                    // A new j1_2 is built from the current and tween values. The three flags below
                    // are then set to mark the animation as restarted.
                    target.i = s.j1_2(adaptive, s.d_2.j, current, tween, null)
                    target.m.b.value = true
                    target.j = false
                    target.k = true
                }
            }
            5 -> {
                // p2, p3 and p4 go into fields e, f and c respectively. This mapping is not in
                // argument order.
                val setters = p1 as v0.n1_2
                setters.e = p2 as s.c1_2
                setters.f = p3 as s.c1_2
                setters.c = p4 as s.c1_2
            }
            6 -> {
                // Collapses an expanded sheet to its partial state when it has one, otherwise hides it.
                val sheetState = p1 as v0.n1_2
                val coroutineScope = p2 as CoroutineScope
                val animatable = p3 as s.c_2
                val onDismiss = p4 as () -> Any?

                if (sheetState.d.g.value == v0.o1_2.Expanded) {
                    val anchors = sheetState.d.f()
                    if (anchors.a.containsKey(v0.o1_2.PartiallyExpanded)) {
                        // The two launched jobs run concurrently. On this path onDismiss is never
                        // invoked.
                        coroutineScope.launch(block = a3.n_2(animatable, null, 14))
                        coroutineScope.launch(block = v0.l0_2(sheetState, null, 0))
                        return Unit
                    }
                }
                coroutineScope.launch(block = v0.l0_2(sheetState, null, 1))
                    .invokeOnCompletion(CallbackLambda(onDismiss, 2))
                return Unit
            }
            else -> {
                val session = p1 as SessionViewModel
                val ui = p2 as LoginViewModel
                val coroutineScope = p3 as CoroutineScope
                val context = p4 as Context
                // The session is cleared and the login state is set to loading before the auth
                // coroutine starts. As a result, the UI is already showing loading when that
                // coroutine runs.
                session.clearSession()
                ui.state.update { it.copy(isLoggedOut = false, isLoading = true) }
                coroutineScope.launch(block = AuthSuspendLambda(context, ui, null, 20))
            }
        }
        return Unit
    }
}
