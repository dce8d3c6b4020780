/*
 * Posts the Google ID token to the Google auth endpoint without authentication. Success clears
 * googleBusy and marks login done. An ApiError goes through applyLoginResponse.
 */
package app.auth2

import app.data.LoginResponse
import app.network.ApiError
import app.network.ApiSuccess
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun LoginViewModel.loginWithGoogle(credential: String) {
    val repo = container.repository
    val body = buildJsonObject { put("credential", credential) }
    when (val response = repo.client.post(
        path = "/api/auth/google",
        body = body,
        serializer = LoginResponse.serializer(),
        authenticated = false,
    )) {
        is ApiSuccess -> state.update { it.copy(googleBusy = false, done = true) }
        is ApiError -> applyLoginResponse(response, retryAfterSeconds = null)
    }
}
