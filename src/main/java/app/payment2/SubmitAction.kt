/*
 * Each call rewrites all three field error states before anything else, so old messages clear on
 * the next press. The terms check and the launched createOrder call happen only when all three
 * errors are null.
 */
package app.payment2

import androidx.compose.runtime.MutableState
import app.data.CreditPack
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Validates the checkout form and, when it is valid and the terms are accepted, starts the submission.
internal fun submit(
    scope: CoroutineScope,
    fullName: MutableState<String>,
    fullNameError: MutableState<String?>,
    email: MutableState<String>,
    emailError: MutableState<String?>,
    whatsapp: MutableState<String>,
    whatsappError: MutableState<String?>,
    termsAccepted: MutableState<Boolean>,
    formError: MutableState<String?>,
    submitting: MutableState<Boolean>,
    container: AppContainer,
    pack: CreditPack?,
    voucherMode: Boolean,
    documentId: String?,
    onDone: (String) -> Unit,
    method: MutableState<String?>,
) {
    // The name is trimmed before its length is checked, so " A " counts as one character and
    // fails.
    val nameMessage = if (fullName.value.trim().length < 2) "Nama lengkap wajib diisi." else null
    fullNameError.value = nameMessage
    val emailMessage = if (!emailRegex.matches(email.value.trim())) "Email tidak valid." else null
    emailError.value = emailMessage
    // The WhatsApp number is optional: a blank value passes, and only a non-blank one is trimmed
    // and matched against phoneRegex.
    val whatsappMessage = if (!whatsapp.value.isBlank() && !phoneRegex.matches(whatsapp.value.trim())) {
        "Nomor WhatsApp tidak valid."
    } else {
        null
    }
    whatsappError.value = whatsappMessage
    if (fullNameError.value == null && emailError.value == null && whatsappError.value == null) {
        if (!termsAccepted.value) {
            formError.value = "Kamu perlu menyetujui Syarat & Ketentuan."
        } else {
            // submitting is set true and formError cleared before the launch; createOrder receives
            // these states together with onDone and the chosen method.
            submitting.value = true
            formError.value = null
            scope.launch {
                createOrder(
                    container, pack, voucherMode, documentId, onDone,
                    fullName, email, whatsapp, method, formError, submitting,
                )
            }
        }
    }
}
