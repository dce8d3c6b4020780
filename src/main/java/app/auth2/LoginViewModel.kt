package app.auth2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiError
import app.network.JsonSupport.getStringField
import app.wiring.AppContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject

class LoginViewModel(internal val container: AppContainer) : ViewModel() {

    /**
     * The email is prefilled from saved draft inputs and is empty when there is none.
     */
    internal val state = MutableStateFlow(
        LoginUiState(email = container.dataStore.loadLastDraft()?.cover?.get("email") ?: ""),
    )
    val uiState: StateFlow<LoginUiState> = state.asStateFlow()
    // Job timer cooldown — di-cancel+diganti tiap kirim ulang agar
    // cooldown baru tidak bertumpuk dengan hitung mundur lama.
    private var resendJob: Job? = null

    fun reset() {
        state.update { it.copy(error = null, stage = VerifyMethod.Email, code = "") }
    }

    fun setError(message: String) {
        state.update { it.copy(error = message, googleBusy = false) }
    }

    internal fun applyLoginResponse(error: ApiError, retryAfterSeconds: Long?) {
        val data = error.data
        val message = error.message
        // Pendaftaran ditutup: alih-alih error biasa, simpan notice (judul + pesan)
        // agar layar login bisa menampilkannya.
        val closed = data?.get("registrationClosed")?.toString() == "true"
        val notice = if (closed) {
            // A notice that is missing or is not an object falls back to the default title and the
            // error message.
            val node = data?.let { runCatching { it["notice"]?.jsonObject }.getOrNull() }
            Pair(
                node?.getStringField("title") ?: "Pendaftaran ditutup",
                node?.getStringField("message") ?: message,
            )
        } else {
            null
        }
        state.update {
            it.copy(
                busy = false,
                googleBusy = false,
                error = if (closed) null else message,
                closedNotice = notice,
                googleOnly = it.googleOnly || data?.get("googleOnly")?.toString() == "true",
            )
        }
        // Server meminta jeda: mulai hitung mundur kirim ulang selama `retryAfterSeconds`.
        if (retryAfterSeconds != null && retryAfterSeconds > 0) {
            startResendTimer(retryAfterSeconds.toInt())
        }
    }

    fun submitEmail() {
        // Validasi dan kirim memakai alamat yang sudah di-lowercase.
        val normalized = state.value.email.lowercase(java.util.Locale.ROOT)
        if (!EmailValidator.isValid(normalized)) {
            // An invalid email sets only emailError. No request is sent and busy stays unchanged.
            state.update { it.copy(emailError = "Email tidak valid.") }
            return
        }
        state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            loginWithEmail(normalized)
        }
    }

    /**
     * Hitung mundur cooldown kirim ulang (detik), dimulai dengan [cooldown].
     */
    internal fun startResendTimer(cooldown: Int) {
        resendJob?.cancel()
        state.update { it.copy(resendIn = cooldown) }
        resendJob = viewModelScope.launch {
            // Example: a cooldown of 3 shows 3, 2, 1, then 0, one step per second. The final 0 is
            // set after the loop.
            while (true) {
                delay(1_000)

                val current = state.value
                if (current.resendIn <= 1) break

                state.update { it.copy(resendIn = it.resendIn - 1) }
            }

            state.update { it.copy(resendIn = 0) }
        }
    }

    fun submitCode() {
        val s = state.value
        // The code needs exactly six characters and no request in flight, so repeated taps send
        // only once.
        if (s.code.length != 6 || s.busy) return
        state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            verifyCode(s)
        }
    }

    /** Email field input: stored trimmed; any error about it is cleared. */
    fun onEmailChange(value: String) {
        state.update { it.copy(email = value.trim(), error = null, emailError = null) }
    }

    /**
     * Code field input: digits only, at most six. Pasting "12 34-56" stores "123456" and submits
     * it; "12a3" stores "123" and waits.
     */
    fun onCodeChange(value: String) {
        val code = value.filter { it.isDigit() }.take(6)
        state.update { it.copy(code = code, error = null) }
        if (code.length == 6) {
            submitCode()
        }
    }

    /**
     * The Google button. The screen launches this in its own scope, because the account sheet
     * needs the activity. A token goes on to loginWithGoogle; a dismissed sheet just returns to
     * the Login screen without an error.
     */
    suspend fun signInWithGoogle(activityContext: Context) {
        state.update { it.copy(googleBusy = true) }
        when (val result = GoogleSignIn.signInWithGoogle(activityContext)) {
            is Token -> {
                state.update { it.copy(googleBusy = true, error = null) }
                viewModelScope.launch { loginWithGoogle(result.idToken) }
            }
            Cancelled -> state.update { it.copy(googleBusy = false) }
            is Failed -> setError(result.message)
        }
    }
}
