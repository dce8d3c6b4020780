package app.data

import app.network.ApiClient
import app.network.ApiError
import app.network.ApiSuccess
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

    /** The signed-in user's balance (credit history), or null when the user can't be fetched. */
    suspend fun getCredits(): Int? = (fetchMe() as? ApiSuccess)?.value?.user?.credits

    /** The balance right after the last top-up, for the credit history's usage bar. */
    suspend fun getCreditsAtLastTopUp(): Int? = (fetchMe() as? ApiSuccess)?.value?.user?.creditsAtLastTopUp

    /** The stored academic profile; a failed request throws with the server's message. */
    suspend fun getProfile(): Profile = when (val result = client.get("/api/auth/profile", ProfileResponse.serializer(), emptyMap(), true)) {
        is ApiSuccess -> result.value.profile ?: Profile()
        is ApiError -> throw IllegalStateException(result.message)
    }

    /** Credit mutations and top-up orders of the signed-in user. */
    suspend fun creditHistory(): ApiResult<CreditsResponse> =
        client.get("/api/auth/credits", CreditsResponse.serializer(), emptyMap(), true)

    /** Deletes the account on the server; null on success (the session is dropped), else the message. */
    suspend fun deleteAccount(): String? =
        when (val result = client.post("/api/auth/delete-account", null, OkResponse.serializer(), true)) {
            is ApiSuccess -> {
                sessionStore.clear()
                null
            }
            is ApiError -> result.message
        }
}

/** The name the delete-account bar (draft3/TitleCheckSheet) uses for the account API. */
typealias AccountRepository = AccountApi
