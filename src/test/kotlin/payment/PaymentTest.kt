package payment

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import account.openAccount
import app.data.OrderCreated
import app.info.Formats
import app.network.ApiSuccess
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.evnelor.app.MainActivity
import org.robolectric.annotation.Config
import support.AppTest
import support.UiDriver
import support.launchMain

/** A paid top-up is booked: the credit history lists its credits and its order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentHistoryTest : AppTest() {
    @Test
    fun paidTopUpAppearsInTheCreditHistory() {
        val email = "pay-history@example.com"
        val ui = openAccount(email)
        // The checkout's order request, sent through the app's client, then paid.
        val body = buildJsonObject { put("packId", "hemat"); put("nama", "Rina"); put("email", email); put("method", "qris"); put("agree", true) }
        val order = runBlocking { app.container.api.post("/api/orders", body, OrderCreated.serializer(), true) } as ApiSuccess
        server.markOrderPaid(order.value.orderId)
        ui.click("Riwayat kredit")
        ui.await { ui.shows("Top up Paket Hemat") && ui.shows("+1.500") }
        ui.click("Top up")
        ui.await { ui.shows("QRIS · semua e-wallet & m-banking") && ui.shows(Formats.formatRupiah(order.value.amount)) }
    }
}

/** Credits are bought from Home's credit chip: packs, checkout, then the order's status screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentTest : AppTest() {
    /** Signs [email] in, opens Home's credit chip and picks the "Paket Populer" pack. */
    private fun openCheckout(email: String): UiDriver {
        signIn(email, name = "Rina Putri")
        main = launchMain()
        val ui = UiDriver(main!!.get())
        ui.await { ui.shows("Buat dokumen") }
        ui.clickLabelled("Tambah kredit")
        ui.await { ui.shows("Paket Populer") }
        ui.click("Paket Populer")
        ui.await { ui.shows("Data pembayar") }
        return ui
    }

    private var main: ActivityController<MainActivity>? = null

    // The status screen's clock and poll keep coroutines running; closing the activity ends them
    // before Robolectric resets the looper, which would otherwise drop their pending dispatch.
    @After
    fun closeActivity() {
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val payLabel = "Bayar " + Formats.price(75000)

    @Test
    fun paidOrderRefreshesTheCredits() {
        val email = "pay-paid@example.com"
        val ui = openCheckout(email)
        ui.click("QRIS · semua e-wallet & m-banking")
        ui.click("Saya menyetujui Syarat & Ketentuan dan Kebijakan Privasi.")
        // A pack can be paid without a voucher.
        assertTrue(ui.enabled(payLabel))
        ui.click(payLabel)
        ui.await { server.orderIds(email).isNotEmpty() && ui.shows("Scan QRIS") }
        val orderId = server.orderIds(email).single()
        val sent = server.order(orderId)!!
        assertEquals("populer", sent["packId"]!!.jsonPrimitive.content)
        assertEquals("qris", sent["method"]!!.jsonPrimitive.content)
        assertEquals("Rina Putri", sent["nama"]!!.jsonPrimitive.content)
        // The QR is drawn, so it can be saved.
        ui.await { ui.enabled("Simpan QR") }
        // The screen polls: once the test pays the order, it shows the success and the balance is
        // fetched again.
        server.markOrderPaid(orderId)
        ui.await { ui.shows("Pembayaran berhasil.") && ui.activity.model.state.value.user?.credits == 5000 }
        assertTrue(ui.shows("5.000 kredit sudah masuk ke akunmu"))
    }

    @Test
    fun unpaidOrderStaysPending() {
        val email = "pay-pending@example.com"
        val ui = openCheckout(email)
        ui.click("BRI Virtual Account")
        ui.click("Saya menyetujui Syarat & Ketentuan dan Kebijakan Privasi.")
        ui.click(payLabel)
        ui.await { ui.shows("TOTAL BAYAR") && ui.shows("1. Buka m-banking atau ATM BRI.") }
        // Two 4 s polls later nothing changed: still waiting, no credits.
        // The polls run on the coroutine clock (wall time), not the looper's.
        val end = System.currentTimeMillis() + 9_000
        ui.await { System.currentTimeMillis() > end }
        assertTrue(ui.shows("Menunggu pembayaran · dicek otomatis") && ui.shows("Cek status"))
        assertEquals("PENDING", server.order(server.orderIds(email).single())!!["status"]!!.jsonPrimitive.content)
        assertEquals(0, ui.activity.model.state.value.user?.credits)
    }

    @Test
    fun checkoutFormRules() {
        val email = "pay-rules@example.com"
        val ui = openCheckout(email)
        ui.click("BRI Virtual Account")
        // Name under 2 characters, a bad email and a bad WhatsApp number all show at once.
        ui.setText(0, " R ")
        ui.setText(1, "rina@")
        ui.setText(2, "12ab")
        ui.click(payLabel)
        assertTrue(ui.shows("Nama lengkap wajib diisi.") && ui.shows("Email tidak valid.") && ui.shows("Nomor WhatsApp tidak valid."))
        // Valid fields (WhatsApp may stay empty) but no consent: the terms are required.
        ui.setText(0, "Rina Putri")
        ui.setText(1, "rina@example.com")
        ui.setText(2, "")
        ui.click(payLabel)
        assertTrue(ui.shows("Kamu perlu menyetujui Syarat & Ketentuan."))
        assertTrue(server.orderIds(email).isEmpty())
    }

    /** Taps the node whose click action carries [label] (an icon-only control such as the credit chip). */
    private fun UiDriver.clickLabelled(label: String) {
        val node = nodes().first { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        await(1_000) { true }
    }
}
