/*
 * Renders the payment screen's bottom action bar as one of four button layouts, chosen from the
 * payment's status, whether it has a project id, and whether a new payment may be created. The
 * class keeps the payment, callbacks and shared states as constructor values and draws itself when
 * invoked inside a Column's scope. The help and status-check buttons pass the feedback state and
 * the status-check trigger on to openReleaseNotesFeedback and requestStatusCheck.
 */
package app.payment2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.OrderStatus
import app.icons.IconRegistry
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.StyledButton

/**
 * Content of the payment bottom action bar: once paid it opens the document or finishes,
 * otherwise it offers a new payment or, failing that, help and a status check.
 */
class PaymentActionBar(
    private val payment: OrderStatus?,
    private val onOpenMainDocument: (OrderStatus) -> Unit,
    private val onDone: () -> Unit,
    private val canCreatePayment: Boolean,
    private val onNewPayment: () -> Unit,
    private val context: Context,
    private val feedbackState: State<*>,
    private val releaseNotesFeedbackUrl: String,
    private val statusLoading: MutableState<Boolean>,
    private val statusCheckTrigger: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            val p = payment
            val mainProjectId = p?.projectId
            // Branches are tested top to bottom and the first match wins. A PAID payment with a
            // projectId shows the open-document button. A PAID payment with a null projectId shows
            // Selesai. Any other status, or a null payment, falls through to canCreatePayment.
            when {
                // A null payment never matches, because the safe call yields null, which is not
                // equal to "PAID".
                p?.status == "PAID" && mainProjectId != null -> {
                    StyledButton(
                        text = "Buka dokumen",
                        onClick = { onOpenMainDocument(p) },
                        size = ButtonSize.Lg,
                        icon = IconRegistry.OpenDocument,
                        fullWidth = true,
                    )
                }
                // Reached only when the payment is paid but has no projectId, so there is no
                // document to open and the button just calls onDone.
                p?.status == "PAID" -> {
                    StyledButton(
                        text = "Selesai",
                        onClick = onDone,
                        size = ButtonSize.Lg,
                        icon = IconRegistry.Check,
                        fullWidth = true,
                    )
                }
                // Any unpaid or missing payment lands here when creation is allowed, which hides
                // both help and status check.
                canCreatePayment -> {
                    StyledButton(
                        text = "Buat pembayaran baru",
                        onClick = onNewPayment,
                        size = ButtonSize.Lg,
                        icon = IconRegistry.Refresh,
                        fullWidth = true,
                    )
                }
                else -> {
                    // Fallback for an unpaid payment that cannot be recreated: two full-width
                    // buttons stacked 10 dp apart and centred.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        StyledButton(
                            text = "Butuh bantuan",
                            onClick = { openReleaseNotesFeedback(context, releaseNotesFeedbackUrl, feedbackState) },
                            modifier = Modifier.fillMaxWidth(),
                            variant = ButtonVariant.Ghost,
                            icon = IconRegistry.Help,
                            fullWidth = true,
                        )
                        // The click only calls requestStatusCheck with the trigger. The spinner
                        // shows whatever statusLoading holds at each recomposition.
                        StyledButton(
                            text = "Cek status",
                            onClick = { requestStatusCheck(statusCheckTrigger) },
                            modifier = Modifier.fillMaxWidth(),
                            loading = statusLoading.value,
                            icon = IconRegistry.Refresh,
                            fullWidth = true,
                        )
                    }
                }
            }
        }
    }
}
