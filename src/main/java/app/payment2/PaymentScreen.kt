/*
 * Renders the checkout screen for buying a credit pack, or a single document when packId matches
 * no pack. It reads the user, config and promo from the session view model and keeps the typed
 * form fields in saveable state. Busy, error, maintenance and per-field error flags live in plain
 * remembered state. The maintenance notice is loaded once on first composition. That state then
 * flows down to the method list, the contact form, the agreement row and PayActionBar, which also
 * gets the coroutine scope, the container and onOrderCreated.
 */
package app.payment2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.evnelor.ai.R
import app.evnelor.ui.BottomBar
import app.evnelor.ui.CheckRow
import app.evnelor.ui.Notice
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.SectionCard
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.ToggleRow
import app.icons.IconRegistry
import app.evnelor.ui.TopBar
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.theme.LocalMsColors

/**
 * ToggleRow below stores the tapped option's id in method, so exactly one option is shown as
 * selected once the user picks one.
 */
val paymentMethods = listOf(
    MethodOption(R.drawable.pay_qris, "qris", "QRIS · semua e-wallet & m-banking", "QRIS"),
    MethodOption(R.drawable.pay_bri, "bri_va", "BRI Virtual Account", "Virtual Account"),
    MethodOption(R.drawable.pay_bni, "bni_va", "BNI Virtual Account", "Virtual Account"),
    MethodOption(R.drawable.pay_cimb_niaga, "cimb_niaga_va", "CIMB Niaga Virtual Account", "Virtual Account"),
    MethodOption(R.drawable.pay_maybank, "maybank_va", "Maybank Virtual Account", "Virtual Account"),
    MethodOption(R.drawable.pay_bnc, "bnc_va", "Bank Neo Commerce VA", "Virtual Account")
)

/**
 * The whole string must be 8 to 18 digits, plus signs, hyphens or spaces. For example, "+62
 * 812-3456-7890" has 17 characters and matches, while "0812" is too short.
 */
val phoneRegex = Regex("^[0-9+\\-\\s]{8,18}$")

val emailRegex = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$")

@Composable
fun PaymentScreen(
    packId: String?,
    projectId: String?,
    onBack: () -> Unit,
    onOrderCreated: (String) -> Unit
) {
    val app = LocalAppContainer.current
    // The !! throws if no session view model is provided in the composition.
    val sessionViewModel = LocalSessionViewModel.current!!
    val session = sessionViewModel.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val colors = LocalMsColors.current
    
    val user = session.value.user
    val config = session.value.config
    val packs = config.packs
    val promo = session.value.promo
    
    val pack = packs.firstOrNull { it.id == packId }
    // The campaign's bonus credits for this pack (PackSummaryCard's bonus); none without a pack.
    val promoPrice = if (pack != null) promo?.campaign?.bonusCredits?.get(pack.id)?.toIntOrNull() ?: 0 else 0
    val hasActiveVoucher = promo?.voucher?.status == "active"
    
    // The initial values are taken only on first composition, so later session updates do not
    // overwrite what the user typed. A user without a name starts with an empty field.
    val name = rememberSaveable { mutableStateOf(if (user == null) "" else user.name ?: "") }
    val email = rememberSaveable { mutableStateOf(if (user == null) "" else user.email) }
    val whatsapp = rememberSaveable { mutableStateOf("") }
    val method = rememberSaveable { mutableStateOf<String?>(null) }
    val agree = rememberSaveable { mutableStateOf(false) }
    // Unlike the saveable fields above, these flags reset when the screen state is recreated.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val maintenance = remember { mutableStateOf<String?>(null) }
    val nameError = remember { mutableStateOf<String?>(null) }
    val emailError = remember { mutableStateOf<String?>(null) }
    val whatsappError = remember { mutableStateOf<String?>(null) }
    
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        loadPaymentMaintenance(sessionViewModel, app, maintenance)
    }
    
    // Without a pack, the config's single-document price is charged instead.
    val price = if (pack != null) pack.priceRp else config.singleDocPriceRp
    // Without a pack the order buys a single document.
    val isSingleDoc = pack == null
    
    Column(Modifier.fillMaxSize().background(colors.background).systemBarsPadding()) {
        TopBar("Pembayaran", onBack, subtitle = "Aman via Pakasir · QRIS & Virtual Account")
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            maintenance.value?.let {
                Notice(it, tone = NoticeTone.Warn, title = "Pembayaran sedang dalam perawatan")
            }
            SectionCard {
                PackSummaryCard(pack, isSingleDoc, promoPrice, price, colors)
            }
            // The warning appears only for a single-document purchase with no voucher whose status
            // is "active".
            if (isSingleDoc && !hasActiveVoucher) {
                Notice(
                    "Harga satu dokumen hanya berlaku selama voucher aktif. Klaim voucher dari halaman dokumen, atau pilih paket Starter yang membuka semua dokumenmu.",
                    tone = NoticeTone.Warn
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionLabel("Metode pembayaran")
                paymentMethods.forEach { m ->
                    ToggleRow(m.label, method.value == m.id, { method.value = m.id }) {
                        PaymentMethodBadge(m)
                    }
                }
            }
            SectionCard {
                // PaymentContent returns a composable lambda, which is invoked right away inside
                // the card.
                PaymentContent(0, colors, name, email, whatsapp, nameError, emailError, whatsappError)()
            }
            // Toggling the agreement also clears any shown error, so a stale message disappears
            // once the user reacts.
            CheckRow(agree.value, { agree.value = !agree.value; error.value = null }, null) {
                AgreementText(colors, context, session)
            }
            error.value?.let {
                Notice(it, tone = NoticeTone.Danger, icon = IconRegistry.Alert)
            }
        }
        BottomBar {
            // PayActionBar gets every form state, the error and busy flags, and the maintenance
            // message, and returns a lambda that is invoked in place.
            PayActionBar(
                price, name, email, whatsapp, agree, scope, app, pack, isSingleDoc, projectId, method,
                onOrderCreated, hasActiveVoucher, nameError, emailError, whatsappError, error, busy, maintenance
            )()
        }
    }
}
