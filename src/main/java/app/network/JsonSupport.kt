/*
 * Holds the shared Json settings and two helpers: one suspends on an OkHttp call until it answers,
 * the other reads a string field from a JSON object.
 */
package app.network

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object JsonSupport {
    val defaultJson: Json = Json(from = Json.Default) {
        ignoreUnknownKeys = true
        // Null properties are left out when encoding, and missing nullable fields decode as null.
        explicitNulls = false
        encodeDefaults = true
        isLenient = false
    }

    suspend fun Call.awaitResult(): Response = suspendCancellableCoroutine { cont ->
        enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Once the coroutine is cancelled, the failure caused by cancelling the call
                    // is ignored.
                    if (!cont.isCancelled) cont.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // If the coroutine was cancelled before taking the response, the callback
                    // closes it so it is released.
                    cont.resume(response) { _, value, _ -> value.close() }
                }
            }
        )
        cont.invokeOnCancellation {
            cancel()
        }
    }

    /**
     * Gives null when the field is missing, not a primitive or JSON null; a number such as 42
     * gives "42".
     */
    @JvmStatic fun JsonObject.getStringField(name: String): String? =
        (get(name) as? JsonPrimitive)?.contentOrNull
}
