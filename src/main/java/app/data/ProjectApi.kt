package app.data

import app.network.ApiClient
import app.network.ApiResult
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Generation progress of one project. The Kotlin form of ProjectApi.java, whose
 * continuation-passing methods Kotlin callers cannot call as suspend functions.
 */
class ProjectApi(
    @JvmField val client: ApiClient,
) {
    /** id goes into the path as given; for example "abc" gives /api/projects/abc/status. */
    suspend fun fetchStatus(id: String): ApiResult<StepResult> =
        client.get("/api/projects/$id/status", StepResult.serializer(), emptyMap(), false)

    /** Asks the server to run the next step; the only call here that reports a lost session. */
    suspend fun updateStep(id: String, budgetHintMs: Long = 0L): ApiResult<StepResult> {
        val body = LinkedHashMap<String, JsonElement>()
        // A budgetHintMs of 0 or less sends no budgetHintMs key, the same as leaving the argument
        // out.
        if (budgetHintMs > 0L) {
            body["budgetHintMs"] = JsonPrimitive(budgetHintMs)
        }
        return client.post("/api/projects/$id/step", JsonObject(body), StepResult.serializer(), true)
    }
}
