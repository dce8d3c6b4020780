package app.auth2

import app.data.LoginResponse
import app.network.ApiError
import app.network.ApiSuccess
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun LoginViewModel.loginWithEmail(email: String) {
    val repo = container.repository

    // The saved profile nickname is sent as name only when it is present and not blank.
    val draftName = container.dataStore.loadGuestProfile()?.nickname

    val body = buildJsonObject {
        put("email", email.trim())

        if (!draftName.isNullOrBlank()) {
            put("name", draftName.trim())
        }
    }

    when (val response = repo.client.post(
        path = "/api/auth/login",
        body = body,
        serializer = LoginResponse.serializer(),
        authenticated = false,
    )) {
        is ApiSuccess -> {
            // Success moves to code entry with an empty code and starts a 60-second resend
            // cooldown.
            state.update { it.copy(stage = VerifyMethod.Code, busy = false, code = "") }
            startResendTimer(60)
        }
        is ApiError -> applyLoginResponse(response, response.retryAfterSeconds)
    }
}
