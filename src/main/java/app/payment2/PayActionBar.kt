/*
 * Draws the full-width pay button for the payment screen from state holders the caller owns. Its
 * label shows the formatted amount and its spinner follows busy. A click passes every form, error
 * and busy holder to submit, together with scope, container, pack and onOrderCreated.
 */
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
    private val name: MutableState<String>,
    private val email: MutableState<String>,
    private val whatsapp: MutableState<String>,
    private val agree: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val pack: CreditPack?,
    private val isSingleDoc: Boolean,
    private val projectId: String?,
    private val method: MutableState<String?>,
    private val onOrderCreated: (String) -> Unit,
    private val hasActiveVoucher: Boolean,
    private val nameError: MutableState<String?>,
    private val emailError: MutableState<String?>,
    private val whatsappError: MutableState<String?>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val maintenance: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        // The button is enabled only while maintenance is null, amount is positive, and either the
        // purchase is not a single document or a voucher is active. For example, isSingleDoc =
        // true with hasActiveVoucher = false leaves it disabled even for amount 5000. The click
        // lambda is remembered on the listed keys, so it is rebuilt only when one of those
        // references changes. Because holders rather than their values are passed, new text typed
        // into them needs no new lambda.
        StyledButton(
            text = "Bayar ${Formats.price(amount)}",
            onClick = remember(name, email, whatsapp, agree, scope, container, pack, isSingleDoc, projectId, method, onOrderCreated) {
                { submit(scope, name, nameError, email, emailError, whatsapp, whatsappError, agree, error, busy, container, pack, isSingleDoc, projectId, onOrderCreated, method) }
            },
            modifier = Modifier,
            size = ButtonSize.Lg,
            icon = IconRegistry.pay(),
            loading = busy.value,
            enabled = maintenance.value == null && amount > 0 && (!isSingleDoc || hasActiveVoucher),
            fullWidth = true,
        )
    }
}
