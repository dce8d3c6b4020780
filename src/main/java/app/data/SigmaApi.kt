/*
 * Turns suggestion, question and apply calls for a draft or project into JSON bodies and posts
 * them through the shared ApiClient, decoding each reply with its serializer. Each call builds its
 * URL from buildSigmaPath plus an action suffix, and suggest and askQuestion serialize their units
 * through the private JsonArray helper. Text fields are length-capped before sending, so oversized
 * input is cut rather than rejected here.
 */
package app.data

import app.network.ApiClient
import app.network.ApiResult
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray

class SigmaApi(val client: ApiClient) {

    // Static, because status readers build the path for their own GET.
    companion object {
        /**
         * Any kind other than exactly "draft" maps to projects; for example ("draft", "42") gives
         * "/api/drafts/42/sigma" and ("project", "42") gives "/api/projects/42/sigma".
         */
        fun buildSigmaPath(kind: String, id: String): String {
            val base = if (kind == "draft") "/api/drafts/" else "/api/projects/"
            return base + id + "/sigma"
        }
    }

    /**
     * Each unit becomes an object with its keys in a fixed order; a null itemIndex is sent as an
     * explicit JSON null, and text longer than 8000 characters is cut to its first 8000.
     */
    private fun JsonArray(units: List<SigmaUnit>): JsonArray =
        buildJsonArray {
            for (u in units) {
                add(
                    JsonObject(
                        linkedMapOf(
                            "blockIndex" to JsonPrimitive(u.blockIndex),
                            "itemIndex" to (u.itemIndex?.let { JsonPrimitive(it) } ?: JsonNull),
                            "text" to JsonPrimitive(u.text.take(8000)),
                            "hint" to JsonPrimitive(u.hint),
                        ),
                    ),
                )
            }
        }

    suspend fun suggest(
        kind: String,
        id: String,
        action: String,
        sectionId: String,
        units: List<SigmaUnit>,
        instruction: String?,
        attempt: Int,
    ): ApiResult<SigmaSuggestion> {
        // linkedMapOf keeps the keys in the order written, and a null instruction is sent as JSON
        // null rather than left out.
        val body = JsonObject(
            linkedMapOf(
                "action" to JsonPrimitive(action),
                "sectionId" to JsonPrimitive(sectionId),
                "units" to JsonArray(units),
                "instruction" to (instruction?.let { JsonPrimitive(it) } ?: JsonNull),
                "attempt" to JsonPrimitive(attempt),
            ),
        )
        return client.post(
            path = buildSigmaPath(kind, id) + "/suggest",
            body = body,
            serializer = SigmaSuggestion.serializer(),
            true,
        )
    }

    suspend fun askQuestion(
        kind: String,
        id: String,
        sectionId: String,
        units: List<SigmaUnit>,
        question: String,
        history: List<Pair<String, String>>,
    ): ApiResult<SigmaAnswer> {
        // The question is trimmed, then cut to 500 characters; given five history turns, only the
        // last three are sent, each question cut to 500 and each answer to 1500 characters.
        val body = JsonObject(
            mapOf(
                "sectionId" to JsonPrimitive(sectionId),
                "units" to JsonArray(units),
                "question" to JsonPrimitive(question.trim().take(500)),
                // Only the last few turns, each side length-capped.
                "history" to JsonArray(history.takeLast(3).map { (q, a) ->
                    JsonObject(
                        mapOf(
                            "q" to JsonPrimitive(q.take(500)),
                            "a" to JsonPrimitive(a.take(1500)),
                        ),
                    )
                }),
            ),
        )
        return client.post(
            path = buildSigmaPath(kind, id) + "/ask",
            body = body,
            serializer = SigmaAnswer.serializer(),
            true,
        )
    }

    /**
     * The body holds only the token, with no units or section.
     */
    suspend fun apply(kind: String, id: String, token: String): ApiResult<SigmaApplyResult> =
        client.post(
            path = buildSigmaPath(kind, id) + "/apply",
            body = JsonObject(mapOf("token" to JsonPrimitive(token))),
            serializer = SigmaApplyResult.serializer(),
            true,
        )
}
