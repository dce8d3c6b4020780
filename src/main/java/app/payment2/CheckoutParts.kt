package app.payment2

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import app.data.Announcement
import app.data.AppUser
import app.data.PaymentDetail
import app.network.ApiSuccess
import app.evnelor.ui.IconBadge
import app.evnelor.ui.IconTone
import app.session.SessionState
import app.theme.LocalMsColors
import app.session.SessionViewModel
import app.session.openUrl
import app.session.openWhatsApp
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.wiring.AppContainer
import pro.evnelor.app.MainActivity

// The small pieces the checkout, the payment status screen and the download sheet call by name,
// which the first commit does not define anywhere.

/** One payment method of the checkout: its logo, the id sent with the order, its label and group. */
data class MethodOption(
    @DrawableRes val iconRes: Int,
    val id: String,
    val label: String,
    val group: String,
)

/** The method's logo at the start of its row. */
@Composable
internal fun PaymentMethodBadge(method: MethodOption) {
    Image(
        painter = painterResource(method.iconRes),
        contentDescription = method.group,
        modifier = Modifier.size(40.dp, 24.dp),
    )
}

/** The consent line beside the checkout's checkbox; both documents open from their words. */
@Composable
internal fun AgreementText(colors: MsColors, context: Context, session: State<SessionState>) {
    // The links report nothing back to the checkout, so their error state stays local.
    val linkError = remember { mutableStateOf<String?>(null) }
    val text = buildAnnotatedString {
        append("Saya menyetujui ")
        withLink(LinkAnnotation.Clickable("terms") { openTerms(context, linkError) }) { append("Syarat & Ketentuan") }
        append(" dan ")
        withLink(LinkAnnotation.Clickable("privacy") { openPrivacyPolicy(context, linkError) }) { append("Kebijakan Privasi") }
        append(".")
    }
    Text(text, color = colors.fg2, style = LocalMsTypography.current.small)
}

/**
 * Payment maintenance: the server's announcement of kind "maintenance" (the kind the dashboard
 * banner shows as PEMELIHARAAN) carries the message. It is fetched again on opening the checkout
 * so a notice posted after boot still shows; a failed fetch keeps the session's copy.
 */
internal suspend fun loadPaymentMaintenance(
    session: SessionViewModel,
    container: AppContainer,
    maintenance: MutableState<String?>,
) {
    val fetched = container.repository.client.get("/api/announcement", Announcement.serializer(), emptyMap(), false)
    val announcement = (fetched as? ApiSuccess)?.value ?: session.state.value.announcement
    maintenance.value = announcement
        ?.takeIf { it.enabled && it.kind == "maintenance" }
        ?.let { it.message.ifBlank { it.title } }
}

/** The payment status screen's help button: a WhatsApp chat with support about [orderId]. */
internal fun openReleaseNotesFeedback(context: Context, orderId: String, session: State<*>) {
    val phone = (session.value as? SessionState)?.config?.supportWhatsApp
    openWhatsApp(context, phone, "Halo, saya butuh bantuan pembayaran. ID pesanan: $orderId")
}

/** "Cek status": bumping the counter restarts the status poll, which fetches at once. */
internal fun requestStatusCheck(trigger: MutableIntState) {
    trigger.intValue += 1
}

/** The Akun tab's WhatsApp help: a chat with support (the config's number) naming the account. */
internal fun openWhatsAppSupport(context: Context, user: AppUser?, linkError: MutableState<String?>) {
    linkError.value = null
    val phone = (context as? MainActivity)?.model?.state?.value?.config?.supportWhatsApp
    openWhatsApp(context, phone, "Halo, saya butuh bantuan." + (user?.email?.let { " Akun: $it" } ?: ""))
}

internal fun openHelpCenter(context: Context, linkError: MutableState<String?>) {
    linkError.value = null
    openUrl(context, "/help")
}

/** The virtual account's number: the order carries it as its payment number. */
internal val PaymentDetail.accountNumber: String get() = paymentNumber.orEmpty()

internal fun openTerms(context: Context, linkError: MutableState<String?>) {
    linkError.value = null
    openUrl(context, "/terms")
}

internal fun openPrivacyPolicy(context: Context, linkError: MutableState<String?>) {
    linkError.value = null
    openUrl(context, "/privacy")
}

/** A tappable row: icon badge, title and a softer subtitle (the download sheet's two formats). */
@Composable
internal fun IconTextButton(title: String, subtitle: String, icon: ImageVector, tone: IconTone, onClick: () -> Unit) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBadge(icon, size = 36.dp, style = tone)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.fg, style = type.title)
            Text(subtitle, color = colors.fgMuted, style = type.small)
        }
    }
}
