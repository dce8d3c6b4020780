package app.auth2

import app.data.LoginResponse
import app.network.ApiError
import app.network.ApiSuccess
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends the entered code for [s]'s email. Success ends the login with done = true (the screen then
 * has the session reload its user); an error keeps the code stage with the message and an empty
 * code field.
 */
internal suspend fun LoginViewModel.verifyCode(s: LoginUiState) {
    // Same name rule as loginWithEmail: the saved profile nickname, only when not blank.
    val name = container.dataStore.loadGuestProfile()?.nickname
    val body = buildJsonObject {
        put("email", s.email.lowercase().trim())
        put("code", s.code.trim())
        if (!name.isNullOrBlank()) {
            put("name", name.trim())
        }
    }
    when (val response = container.repository.client.post(
        path = "/api/auth/login",
        body = body,
        serializer = LoginResponse.serializer(),
        authenticated = false,
    )) {
        is ApiSuccess -> state.update { it.copy(busy = false, done = true) }
        is ApiError -> {
            // No retry delay here: a wrong code never starts the resend timer.
            applyLoginResponse(response, retryAfterSeconds = null)
            state.update { it.copy(code = "") }
        }
    }
}
