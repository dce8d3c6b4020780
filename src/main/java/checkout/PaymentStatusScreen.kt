/*
 * Shows the payment state of one order and keeps it current. A coroutine polls the order-status
 * endpoint into Compose states that the body, the amount row and the bottom action bar all read,
 * while a per-second clock state drives the expiry countdown. The body comes from those states: an
 * error or a spinner until the first load, then a paid confirmation, an expired notice, or the
 * pending view with the amount and a QRIS code, VA instructions or a link to the hosted page.
 * Bumping a shared counter, on resume or from the action bar, cancels the running poll and starts
 * a new one. The QRIS bitmap is drawn off the main thread and can be written to the gallery and
 * shared from there.
 */
package checkout

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.data.OrderStatus
import app.data.PaymentDetail
import app.draft.ClockTicker
import app.evnelor.ui.ActionButton
import app.evnelor.ui.BadgeTone
import app.evnelor.ui.BottomBar
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.IconTone
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.Notice
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.PrimaryButton
import app.evnelor.ui.SectionCard
import app.evnelor.ui.StatusBadge
import app.evnelor.ui.StatusIcon
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TitleText
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.evnelor.ui.TopBar
import app.icons.IconRegistry
import app.info.Formats
import app.network.ApiError
import app.network.ApiSuccess
import app.payment2.PaymentActionBar
import app.payment2.PaymentInstructions
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.session.SessionViewModel
import app.session.openUrl
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.wiring.AppContainer
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// The payment status screen (PaymentRoute). The first commit draws it with raw Composer calls in
// app/util/AppHelpers.kt (PaymentStatusScreen, PaymentSuccess, QrPaymentSection, loadOrderStatus,
// generateQrCode) and merged lambda classes (InvoiceCoroutine kind 0 = its poll, SheetContentLambda
// kind 0 = the amount row, SwitchedTask kinds 0/1 = copy amount / save QR, ComposableSection kind 0
// = the QRIS card, WritingScreenContent's PaymentInstructions = the VA card); all of them stay out
// of the build, and this file carries their logic and texts. Its bottom bar is PaymentActionBar.

/** Follows [orderId]'s payment until it is paid or expires. */
@Composable
fun PaymentStatusScreen(
    orderId: String,
    onBack: () -> Unit,
    onOpenDocument: (String) -> Unit,
    onFinished: () -> Unit,
) {
    val container = LocalAppContainer.current
    // Needs a session provider above this composable; without one the !! throws during
    // composition.
    val session = LocalSessionViewModel.current!!
    // Only read by the action bar below.
    val account = session.state.collectAsState()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val toast = LocalToastHolder.current
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    // Null until the first successful fetch; loadOrderStatus never sets it back to null, so later
    // failures leave the last status on screen.
    val statusState = remember { mutableStateOf<OrderStatus?>(null) }
    // Holds the message of a failed fetch made while nothing has loaded; the next success clears
    // it.
    val errorState = remember { mutableStateOf<String?>(null) }
    // True for the span of each fetch; it swaps the refresh icon for a small spinner in the
    // waiting row and is also handed to the action bar.
    val checkingState = remember { mutableStateOf(false) }
    // Starts at 0 on each fresh composition, so only that first poll run sends initial=1.
    val refreshCounter = remember { mutableIntStateOf(0) }
    // Each successful fetch sets it to the seconds left at that moment, e.g. expiry at epoch 1060
    // fetched at 1000 gives 60.
    val remainingSeconds = remember { mutableLongStateOf(0L) }
    // Seeded with the current second so the countdown is correct on the first frame, before the
    // clock has ticked.
    val nowSeconds = remember { mutableLongStateOf(Instant.now().epochSecond) }
    // Each bump of the counter (resume, "Cek status") restarts the poll, which fetches at once.
    val refreshKey = refreshCounter.intValue
    // A new key cancels the running poll coroutine, including any 4 s wait, and launches a fresh
    // one.
    LaunchedEffect(orderId, refreshKey) {
        pollOrderStatus(session, refreshKey, container, orderId, checkingState, statusState, errorState, remainingSeconds)
    }
    // A 1 s clock drives the expiry countdown.
    val expiresAt = Formats.parseInstant(statusState.value?.payment?.expiresAt)
    // Keyed on the expiry, so a status carrying a new expiry restarts the clock.
    LaunchedEffect(expiresAt) { ClockTicker(expiresAt, nowSeconds) }
    // Runs on every ON_RESUME, so returning to the screen fetches at once instead of waiting out
    // the 4 s delay.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { refreshCounter.intValue += 1 }

    val status = statusState.value
    val payment = status?.payment
    // E.g. expiry epoch 1060 with the clock at 1000 leaves 60 seconds; at 1060 it is 0 and a
    // PENDING order counts as expired, although polling goes on because the loop looks only at the
    // server's status.
    val expiresEpoch = expiresAt?.epochSecond
    // Without a parsable expiry this is null, and a pending order then never counts as expired by
    // time.
    val secondsToExpiry = if (expiresEpoch != null) expiresEpoch - nowSeconds.longValue else null
    // FAILED always counts as expired; PENDING only once the countdown reaches zero.
    val expired = status?.status == "FAILED" ||
        (status?.status == "PENDING" && secondsToExpiry != null && secondsToExpiry <= 0L)
    Column(Modifier.fillMaxSize().background(colors.background)) {
        // The subtitle names what is being paid for: a CREDITS order shows its formatted credit
        // count, every other kind shows "Buka dokumen"; there is no subtitle while loading.
        val actionLabel = if (status != null) {
            if (status.kind == "CREDITS") "Top up ${Formats.number(status.credits)} kredit" else "Buka dokumen"
        } else {
            null
        }
        TopBar("Selesaikan pembayaran", onBack, subtitle = actionLabel)
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            val error = errorState.value
            // The error notice is shown only before any status has loaded.
            if (status == null && error != null) {
                // Reached only when the first fetches failed; polling keeps retrying every 4 s
                // behind this notice.
                Notice(error, tone = NoticeTone.Danger, icon = IconRegistry.Alert)
            } else if (status == null) {
                // No status and no error yet: the first fetch is still in flight.
                Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.accent)
                }
            } else if (status.status == "PAID") {
                // PAID is checked before expiry, so a paid order always shows the confirmation.
                PaymentSuccess(status)
            } else if (expired) {
                StatusIcon(IconRegistry.Alert, size = 44.dp, tone = IconTone.Warn)
                // Shown for FAILED, or for PENDING once the local countdown passes zero.
                TitleText("Pembayaran kedaluwarsa.", "Belum ada dana yang ditarik.", titleStyle = type.title)
                Text(
                    "Buat pembayaran baru untuk melanjutkan. Kalau kamu sudah membayar, hubungi kami dengan ID pesanan di bawah.",
                    color = colors.textSecondary,
                    style = type.bodySmall,
                )
                // The order id is printed so the user can quote it to support.
                Text("ID pesanan: $orderId", color = colors.textMuted, style = type.caption)
            } else {
                if (status.isSandbox) StatusBadge("Mode uji (sandbox)", tone = BadgeTone.Warn)
                // Here the countdown is null or above zero for a PENDING order, since zero or less
                // took the expired branch.
                SectionCard { AmountRow(colors, payment, secondsToExpiry, status, clipboard, toast) }
                // Pakasir gives a QRIS order its QR string, and a VA order its account number, as the
                // payment number.
                val code = payment?.paymentNumber
                // A blank payment number counts as missing, so it falls through to the next
                // branch.
                if (payment?.method == "qris" && code != null && code.isNotBlank()) {
                    QrPaymentSection(code, orderId)
                } else if (payment != null && code != null && code.isNotBlank()) {
                    // Any other method with a usable number, such as a VA account, gets the
                    // instructions card.
                    SectionCard { PaymentInstructions(payment, colors, clipboard, toast) }
                } else if (status.paymentUrl != null) {
                    // Used only when no payment number has arrived but the order has a hosted
                    // payment page.
                    Notice("Lanjutkan pembayaran di halaman Pakasir.", tone = NoticeTone.Accent, icon = IconRegistry.OpenDocument)
                    PrimaryButton(
                        "Buka halaman pembayaran",
                        { openUrl(context, status.paymentUrl) },
                        icon = IconRegistry.OpenDocument,
                        fullWidth = true,
                    )
                } else {
                    // Nothing to pay with yet; a later poll may bring a payment number or URL and
                    // replace this spinner.
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = colors.accent)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (checkingState.value) {
                        CircularProgressIndicator(Modifier.size(12.dp), color = colors.textMuted, strokeWidth = 1.5.dp)
                    } else {
                        Icon(IconRegistry.Refresh, contentDescription = null, modifier = Modifier.size(12.dp), tint = colors.textMuted)
                    }
                    Spacer(Modifier.width(8.dp))
                    // Shown for every pending view, since the poll keeps running until the status
                    // leaves PENDING.
                    Text("Menunggu pembayaran \u00b7 dicek otomatis", color = colors.textMuted, style = type.label)
                }
            }
        }
        BottomBar {
            // PaymentActionBar gets the refresh counter and checking state to drive manual checks;
            // its result is invoked with the BottomBar content's receiver. The document callback
            // does nothing when the paid order has no projectId.
            PaymentActionBar(
                status,
                { paid -> paid.projectId?.let(onOpenDocument) },
                onFinished,
                expired,
                onBack,
                context,
                account,
                orderId,
                checkingState,
                refreshCounter,
            )(this)
        }
    }
}

/**
 * Fetches the status, then again every 4 s while it is PENDING or not loaded; only the fetch of a
 * fresh screen (counter 0) sends `initial=1`. A PAID order refreshes the balance.
 */
private suspend fun pollOrderStatus(
    session: SessionViewModel,
    attempts: Int,
    container: AppContainer,
    orderId: String,
    checking: MutableState<Boolean>,
    status: MutableState<OrderStatus?>,
    error: MutableState<String?>,
    remainingSeconds: MutableLongState,
) {
    // The first fetch happens at once; attempts is the refresh counter, so only a value of 0 marks
    // it initial.
    loadOrderStatus(container, orderId, checking, status, error, remainingSeconds, attempts == 0)
    // No attempt limit: the loop ends only on a loaded status other than PENDING.
    while (status.value?.status == "PENDING" || status.value == null) {
        // delay is cancellable, so a counter bump during the wait ends this run here.
        delay(4_000L)
        loadOrderStatus(container, orderId, checking, status, error, remainingSeconds, false)
    }
    // Each poll run that ends on PAID calls this, including runs started by a later resume that
    // find the order already paid.
    if (status.value?.status == "PAID") session.onOrderPaid()
}

/** GET /api/orders/{id}/status into the states; a failed refresh keeps the last loaded status. */
private suspend fun loadOrderStatus(
    container: AppContainer,
    orderId: String,
    checking: MutableState<Boolean>,
    status: MutableState<OrderStatus?>,
    error: MutableState<String?>,
    remainingSeconds: MutableLongState,
    initial: Boolean,
) {
    checking.value = true
    // The flag goes as query parameter initial=1; every other fetch sends no query.
    val query = if (initial) mapOf("initial" to "1") else emptyMap()
    when (val result = container.paymentRepository.client.get("/api/orders/$orderId/status", OrderStatus.serializer(), query, false)) {
        is ApiSuccess -> {
            val loaded = result.value
            // The whole status is replaced, so fields missing from the new answer disappear from
            // the screen too.
            status.value = loaded
            error.value = null
            // Kept as it was when the expiry is missing or cannot be parsed.
            Formats.parseInstant(loaded.payment?.expiresAt)?.let {
                // E.g. expiresAt at epoch 1300 fetched at 1240 stores 60.
                remainingSeconds.longValue = it.epochSecond - Instant.now().epochSecond
            }
        }
        // The error shows only while nothing has loaded yet.
        is ApiError -> if (status.value == null) error.value = result.message
    }
    // Reached after either branch, so the spinner stops whether the fetch succeeded or failed.
    checking.value = false
}

/** "TOTAL BAYAR": the amount with its copy button, the fee line and the countdown. */
@Composable
private fun AmountRow(
    colors: MsColors,
    payment: PaymentDetail?,
    countdown: Long?,
    order: OrderStatus,
    clipboard: ClipboardManager,
    toast: ToastHolder,
) {
    val type = LocalMsTypography.current
    Text("TOTAL BAYAR", color = colors.textMuted, style = type.label)
    // E.g. totalPayment 52500 is shown as is; a total of 0 or null falls back to order.amount.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A positive total wins; otherwise the order amount.
        val amount = payment?.totalPayment?.takeIf { it > 0 } ?: order.amount
        Text(Formats.rupiah(amount), Modifier.weight(1f), color = colors.text, style = type.display)
        ActionButton(IconRegistry.Copy, "Salin nominal", {
            // Copies the plain number, e.g. "52500", not the formatted rupiah text, so it can be
            // pasted into a transfer field.
            clipboard.setText(AnnotatedString(amount.toString()))
            toast.show("Nominal disalin.", ToastTone.Good)
        })
    }
    // A null fee counts as 0, so the fee line shows only for a positive fee; that check makes the
    // !! below safe from null.
    if ((payment?.fee ?: 0) > 0) {
        Text("Termasuk biaya layanan " + Formats.rupiah(payment!!.fee), color = colors.textMuted, style = type.caption)
    }
    // Null when the expiry is missing or unparsable, which hides the whole countdown row.
    if (countdown != null) {
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(IconRegistry.clock, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.warning)
            Spacer(Modifier.width(6.dp))
            Text("Bayar dalam " + Formats.duration(countdown), color = colors.warning, style = type.bodySmall)
        }
    }
}

/** Confirmation once the order has been paid. */
@Composable
private fun PaymentSuccess(status: OrderStatus) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Column(Modifier.fillMaxWidth().padding(top = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(72.dp).clip(CircleShape).background(colors.successSoft), contentAlignment = Alignment.Center) {
            Icon(IconRegistry.Check, contentDescription = null, modifier = Modifier.size(36.dp), tint = colors.success)
        }
        Spacer(Modifier.height(18.dp))
        TitleText("Pembayaran berhasil.", "Terima kasih!", titleStyle = type.title)
        Spacer(Modifier.height(8.dp))
        Text(
            if (status.kind == "CREDITS") {
                // A credits purchase names the added credits; every other kind gets the
                // document-unlocked text.
                Formats.number(status.credits) + " kredit sudah masuk ke akunmu, dan semua dokumenmu kini terbuka."
            } else {
                "Dokumenmu sudah terbuka penuh. Kamu bisa membaca dan mengunduhnya sekarang."
            },
            color = colors.textSecondary,
            style = type.body,
            textAlign = TextAlign.Center,
        )
    }
}

/** The QRIS card: the code drawn from [content], with save and share. */
@Composable
private fun QrPaymentSection(content: String, orderId: String) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    val context = LocalContext.current
    val toast = LocalToastHolder.current
    // Keyed on content, so a new QR string resets the bitmap to null and the spinner returns until
    // it is redrawn.
    val qrState = remember(content) { mutableStateOf<Bitmap?>(null) }
    // The QR is built on Dispatchers.Default to keep the 720×720 pixel loop off the main thread; a
    // null result leaves the spinner up and both buttons disabled.
    LaunchedEffect(content) { qrState.value = withContext(Dispatchers.Default) { generateQrCode(content) } }
    SectionCard {
        Text("Scan QRIS", color = colors.textPrimary, style = type.title)
        Text("Bisa dibayar dengan GoPay, OVO, DANA, ShopeePay, LinkAja, atau m-banking.", color = colors.textSecondary, style = type.body)
        Spacer(Modifier.height(14.dp))
        // The white padded box keeps a quiet zone around the code whatever the app theme's
        // background.
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            val bitmap = qrState.value
            if (bitmap == null) {
                CircularProgressIndicator(Modifier.size(28.dp), color = colors.accent)
            } else {
                // The 720 px bitmap is scaled down to 240 dp for display.
                Image(bitmap.asImageBitmap(), contentDescription = "Kode QR pembayaran", modifier = Modifier.size(240.dp))
            }
        }
        Spacer(Modifier.height(12.dp))
        Text(
            "Bayar dari HP ini? Simpan QR ke galeri, lalu pilih ‘Upload/Galeri’ di aplikasi e-wallet atau m-banking.",
            Modifier.fillMaxWidth(),
            color = colors.textMuted,
            style = type.caption,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(10.dp))
        // Both buttons wait for the bitmap, like the placeholder above.
        val ready = qrState.value != null
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Saving writes a new gallery entry each time it is tapped.
            StyledButton(
                "Simpan QR",
                { qrState.value?.let { saveQr(context, it, orderId, toast) } },
                Modifier.weight(1f),
                variant = ButtonVariant.Ghost,
                icon = IconRegistry.download,
                enabled = ready,
                fullWidth = true,
            )
            // Sharing also writes the image into the gallery first, since the share intent needs a
            // content URI.
            StyledButton(
                "Bagikan",
                { qrState.value?.let { shareQr(context, it, orderId) } },
                Modifier.weight(1f),
                variant = ButtonVariant.Ghost,
                icon = IconRegistry.Share,
                enabled = ready,
                fullWidth = true,
            )
        }
    }
}

/** The QR of [content]: 720 px square, margin 2, error correction M, UTF-8; null on failure. */
internal fun generateQrCode(content: String): Bitmap? = runCatching {
    // MARGIN is counted in QR modules, not pixels; level M lets the code still scan with some
    // damage.
    val hints = mapOf(
        EncodeHintType.MARGIN to 2,
        EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
        EncodeHintType.CHARACTER_SET to "UTF-8",
    )
    // ZXing scales the matrix to the requested 720×720; content too long for a QR code throws, and
    // runCatching turns that into null.
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 720, 720, hints)
    // Pixels are stored row by row, so index = y * 720 + x.
    val pixels = IntArray(720 * 720)
    for (y in 0 until 720) {
        for (x in 0 until 720) {
            // E.g. x = 5, y = 2 lands at 2 * 720 + 5 = 1445; set modules get the fixed opaque
            // colour, others opaque white.
            pixels[y * 720 + x] = if (matrix[x, y]) 0xFF1A1A2E.toInt() else 0xFFFFFFFF.toInt()
        }
    }
    // ARGB_8888 keeps the full alpha and colour of each int pixel.
    Bitmap.createBitmap(pixels, 720, 720, Bitmap.Config.ARGB_8888)
}.getOrNull()

/** Writes the QR into the gallery (MediaStore, kept pending until the PNG is complete). */
private fun insertQr(context: Context, bitmap: Bitmap, orderId: String): Uri? {
    // The order id is part of the name, so codes of different orders are told apart in the
    // gallery.
    val fileName = "QRIS-$orderId"
    // Before Android 10 the deprecated insertImage writes the file and returns its URI as a
    // string, or null when it fails.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        @Suppress("DEPRECATION")
        return MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, fileName, null)?.let(Uri::parse)
    }
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.png")
        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        // RELATIVE_PATH and IS_PENDING exist only from Android 10, which is why this path is
        // guarded above.
        put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures")
        // While IS_PENDING is 1, other apps do not see the entry, so a half-written PNG never
        // shows up in the gallery.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val resolver = context.contentResolver
    // Without a row to write into there is nothing to clean up, so this returns null at once.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    return runCatching {
        // PNG is lossless, so the quality value 100 is ignored by compress.
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // Clearing IS_PENDING publishes the finished image to other apps.
        resolver.update(uri, values, null, null)
        uri
    }.getOrElse {
        // Remove the half-written entry.
        resolver.delete(uri, null, null)
        // Callers treat null as failure: saveQr shows the error toast and shareQr does nothing.
        null
    }
}

private fun saveQr(context: Context, bitmap: Bitmap, orderId: String, toast: ToastHolder) {
    // The toast reports the result, since the write itself runs synchronously inside the click.
    if (insertQr(context, bitmap, orderId) != null) {
        toast.show("QR tersimpan di Galeri.", ToastTone.Good)
    } else {
        toast.show("QR belum bisa disimpan.", ToastTone.Error)
    }
}

/** Shares the QR image through the system share sheet. */
private fun shareQr(context: Context, bitmap: Bitmap, orderId: String) {
    // If the image cannot be written, sharing stops silently without a toast.
    val uri = insertQr(context, bitmap, orderId) ?: return
    // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the MediaStore URI.
    val send = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK lets the chooser start from a non-activity context; any exception from
    // startActivity is dropped.
    runCatching {
        context.startActivity(Intent.createChooser(send, "Bagikan QR").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
