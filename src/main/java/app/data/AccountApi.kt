package app.data

import app.network.ApiClient
import app.network.ApiResult
import app.network.JsonSupport
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class AccountApi(
    val client: ApiClient,
    val sessionStore: SessionStore,
) {
    /** Emits when a sensitive request got a 401. */
    val sessionLost: SharedFlow<Unit> get() = client.sessionExpired

    suspend fun fetchMe(): ApiResult<MeResponse> = client.get(
        "/api/auth/me",
        MeResponse.serializer(),
        emptyMap(),
        false,
    )

    suspend fun postActivity(route: String) {
        val body = JsonObject(
            mapOf(
                "route" to JsonPrimitive(route),
            ),
        )
        client.post("/api/activity", body, OkResponse.serializer(), false)
    }

    suspend fun logout() {
        // The session is cleared only after the logout request returns; if the request throws, the
        // local session stays.
        client.post<OkResponse>("/api/auth/logout", body = null, serializer = OkResponse.serializer(), false)
        sessionStore.clear()
    }

    suspend fun updateProfile(profile: Profile, onboarding: Boolean): ApiResult<ProfileResponse> {
        val base = JsonSupport.defaultJson.encodeToJsonElement(Profile.serializer(), profile)
        // onboardedAt is dropped and "complete" carries the onboarding flag. The cast assumes
        // Profile encodes as a JSON object.
        val payload = JsonObject(
            (base as JsonObject).filterKeys { it != "onboardedAt" } +
                mapOf("complete" to JsonPrimitive(onboarding)),
        )
        return client.post("/api/auth/profile", payload, ProfileResponse.serializer(), true)
    }
}
