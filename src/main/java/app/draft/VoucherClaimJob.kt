package app.draft

import androidx.compose.runtime.MutableState
import app.data.VoucherClaim
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.network.ApiFailure
import app.network.ApiSuccess
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope

/**
 * The promo's voucher claim that NotificationPermissionAction kind 0 launches (its body is case 3
 * of the left-out androidx/lifecycle/k0_2.kt): POST /api/promo/claim; success shows the "Voucher
 * aktif" toast and runs [onClaimed], a failure the server's message; [busy] is cleared after.
 */
class VoucherClaimJob(
    private val container: AppContainer,
    private val toast: ToastHolder,
    private val onClaimed: () -> Unit,
    private val busy: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val outcome = container.notificationRepository.client.post("/api/promo/claim", null, VoucherClaim.serializer(), true)) {
            is ApiSuccess -> {
                toast.show("Voucher aktif. Selesaikan sebelum habis waktunya.", ToastTone.Good)
                onClaimed()
            }
            is ApiFailure -> toast.show(outcome.message, ToastTone.Error)
        }
        busy.value = false
    }
}
