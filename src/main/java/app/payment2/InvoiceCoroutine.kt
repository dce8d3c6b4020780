/*
 * Packs three unrelated coroutine bodies into one suspend function object. Each constructor fixes
 * kind and fills the eight untyped slots, and invoke casts the slots back according to kind. Kind
 * 0 polls an order's status until it leaves PENDING. Kind 1 reads a .docx file on the IO
 * dispatcher into observable values. Any other kind runs a drag gesture loop on a pointer scope. A
 * slot's type depends entirely on which constructor built the instance, so a cast fails if kind
 * and slot contents disagree.
 */
package app.payment2

import android.content.Context
import android.net.Uri
import app.checkout.fetchOrderStatus
import app.data.FormException
import app.data.OrderStatus
import app.draft.DragEndAction
import app.draft.DragStartAction
import app.gestures.DragCallback
import app.gestures.DragGestureLoop
import app.gestures.DragNode
import app.gestures.DragStopped
import app.gestures.awaitGestures
import app.helpers.IntValue
import app.helpers.MutableCount
import app.helpers.MutableValue
import app.info.AppHelpers
import app.input.PointerScope
import app.layout.DragTracker
import app.session.SessionViewModel
import app.wiring.AppContainer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Beberapa coroutine digabung dalam satu kelas; [kind] memilih badan yang dijalankan. */
class InvoiceCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * 0 runs pollOrderStatus, 1 runs loadDocument, and every other value runs observeAndAwait.
     * Only the constructors assign it.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val eighth: Any?

    constructor(
        context: Context,
        uri: Uri,
        fileName: MutableValue,
        parts: MutableValue,
        detail: MutableValue,
        title: MutableValue,
        error: MutableValue,
        loading: MutableValue,
    ) {
        // The slot order here differs from the parameter order: title goes to third and error to
        // fourth, which is where loadDocument reads them.
        kind = 1
        first = context
        second = uri
        fifth = fileName
        sixth = parts
        seventh = detail
        third = title
        fourth = error
        eighth = loading
    }

    constructor(
        pointerScope: PointerScope,
        node: DragNode,
        onStart: DragStartAction,
        onEnd: DragEndAction,
        callback: DragCallback,
        secondCallback: DragCallback,
        tracker: DragTracker,
    ) {
        kind = 2
        first = null
        second = pointerScope
        third = node
        fourth = onStart
        fifth = onEnd
        sixth = callback
        seventh = secondCallback
        eighth = tracker
    }

    constructor(
        viewModel: SessionViewModel,
        attempts: IntValue,
        container: AppContainer,
        orderId: String,
        leadingState: MutableValue,
        orderStatus: MutableValue,
        trailingState: MutableValue,
        counter: MutableCount,
    ) {
        kind = 0
        first = viewModel
        second = attempts
        third = container
        fourth = orderId
        fifth = leadingState
        sixth = orderStatus
        seventh = trailingState
        eighth = counter
    }

    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> pollOrderStatus()
            1 -> loadDocument()
            else -> observeAndAwait(p1)
        }
    }

    /** Cek status order, lalu ulangi tiap 4 detik selama masih PENDING atau belum ada. */
    private suspend fun pollOrderStatus() {
        val container = third as AppContainer
        val orderId = fourth as String
        val orderStatus = sixth as MutableValue
        // The first fetch passes true only when attempts reads 0. Every fetch inside the loop
        // passes false.
        fetchOrderStatus(
            container,
            orderId,
            fifth as MutableValue,
            orderStatus,
            seventh as MutableValue,
            eighth as MutableCount,
            (second as IntValue).intValue == 0,
        )
        // Both a null status and PENDING keep polling, and any other non-null status ends the
        // loop. There is no attempt limit, so polling stops only on such a status or on
        // cancellation, which delay honours.
        while ((orderStatus.value as OrderStatus?)?.status == "PENDING" || orderStatus.value == null) {
            delay(4_000L)
            fetchOrderStatus(
                container,
                orderId,
                fifth as MutableValue,
                orderStatus,
                seventh as MutableValue,
                eighth as MutableCount,
                false,
            )
        }
        // Only PAID notifies the view model. Other final statuses end without a callback.
        if ((orderStatus.value as OrderStatus?)?.status == "PAID") (first as SessionViewModel).onOrderPaid()
    }

    private suspend fun loadDocument() {
        val context = first as Context
        val uri = second as Uri
        // Any exception from the read is captured in the Result instead of being thrown, so the
        // loading flag at the end is cleared on both success and failure.
        val parsed = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { AppHelpers.readDocx(context, uri) }
        }
        val title = third as MutableValue
        parsed.getOrNull()?.let { (name, parts, detail) ->
            (fifth as MutableValue).value = name
            (sixth as MutableValue).value = parts
            (seventh as MutableValue).value = detail
            // A non-blank title is kept. Otherwise "Notes.docx" becomes "Notes", because only the
            // exact suffixes .docx and .DOCX are stripped, and the result is capped at 300
            // characters.
            if ((title.value as String).isBlank()) {
                title.value = name.removeSuffix(".docx").removeSuffix(".DOCX").take(300)
            }
        }
        // A FormException's message is shown as it is. Any other exception, or one with a null
        // message, gets the fixed fallback text.
        parsed.exceptionOrNull()?.let { caught ->
            (fourth as MutableValue).value = (caught as? FormException)?.message
                ?: "File ini belum bisa dibaca. Pastikan formatnya .docx yang tidak rusak."
        }
        (eighth as MutableValue).value = false
    }

    private suspend fun observeAndAwait(scope: CoroutineScope) {
        val node = third as DragNode
        try {
            awaitGestures(
                second as PointerScope,
                DragGestureLoop(
                    seventh as DragCallback,
                    Ref.ObjectRef<Any?>(),
                    node.axisLock,
                    fourth as DragStartAction,
                    eighth as DragTracker,
                    sixth as DragCallback,
                    fifth as DragEndAction,
                    null,
                ),
            )
        } catch (error: CancellationException) {
            // trySend does not suspend, so the stop event can still be queued while this coroutine
            // is being cancelled.
            node.channel?.trySend(DragStopped)
            // The cancellation is rethrown only when the enclosing scope is itself cancelled.
            // While the scope is still active, it is swallowed and the function returns normally.
            if (!scope.isActive) throw error
        }
    }
}
