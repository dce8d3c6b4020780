package app.payment2

import app.info.Formats
import app.evnelor.ui.StyledButton
import app.icons.IconRegistry
import app.evnelor.ui.ButtonSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import app.wiring.AppContainer
import app.data.CreditPack

/** Content of the payment screen's bottom action bar; `invoke` renders the pay button. */
internal class PayActionBar(
    private val amount: Int,
    private val nameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val whatsappState: MutableState<String>,
    private val phoneState: MutableState<Boolean>,
    private val session: CoroutineScope,
    private val container: AppContainer,
    private val order: CreditPack?,
    private val enabled: Boolean,
    private val note: String?,
    private val totalState: MutableState<String?>,
    private val onPay: (String) -> Unit,
    private val busy: Boolean,
    private val visibleState: MutableState<String?>,
    private val labelState: MutableState<String?>,
    private val hintState: MutableState<String?>,
    private val iconState: MutableState<String?>,
    private val enabledState: MutableState<Boolean>,
    private val errorTextState: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        StyledButton(
            text = "Bayar ${Formats.price(amount)}",
            onClick = remember(nameState, emailState, whatsappState, phoneState, session, container, order, enabled, note, totalState, onPay) {
                { submit(session, nameState, visibleState, emailState, labelState, whatsappState, hintState, phoneState, iconState, enabledState, container, order, enabled, note, onPay, totalState) }
            },
            modifier = Modifier,
            size = ButtonSize.Lg,
            icon = IconRegistry.pay(),
            loading = enabledState.value,
            enabled = errorTextState.value == null && amount > 0 && (!enabled || busy),
            fullWidth = true,
        )
    }
}
