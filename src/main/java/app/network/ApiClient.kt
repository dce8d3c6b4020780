/*
 * Sends GET and POST requests to paths under the configured base URL through OkHttp and turns each
 * reply into an ApiResult. The public calls build the Request on the caller's thread, then run
 * execute on Dispatchers.IO, which awaits the call, reads and parses the body as JSON and picks
 * success or error by status code. A 401 answer to an authenticated request also fires
 * sessionExpired, so observers can react apart from the returned error.
 */
package app.network

import app.BuildConfig
import app.network.JsonSupport.awaitResult
import app.network.JsonSupport.getStringField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Thin Kotlin wrapper over OkHttp. Returns [ApiSuccess] or [ApiError] outcomes so
 * callers never deal with raw status codes or strings.
 */
class ApiClient(private val http: OkHttpClient) {
    /**
     * Unknown keys are ignored, so extra fields sent by the server do not make decoding fail.
     */
    private val json = JsonSupport.defaultJson

    /**
     * Signals a 401 answer to a request made with `authenticated` set.
     */
    private val sessionExpiredEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * With no replay and one extra buffer slot, tryEmit never suspends; an event is dropped when
     * no one is collecting or the slot is still full.
     */
    val sessionExpired: SharedFlow<Unit> = sessionExpiredEvents

    /**
     * Trailing slashes are removed before parsing; toHttpUrl throws while the client is being
     * built if the configured value is not a valid URL.
     */
    val baseUrl: HttpUrl = BuildConfig.API_BASE_URL.trimEnd('/').toHttpUrl()

    suspend fun <T> get(
        path: String,
        serializer: KSerializer<T>,
        query: Map<String, String?> = emptyMap(),
        authenticated: Boolean = false,
    ): ApiResult<T> {
        val request = Request.Builder().apply {
            url(buildUrl(path, query))
            method(method = "GET", body = null)
        }.build()
        return withContext(Dispatchers.IO) {
            execute(request, serializer, authenticated)
        }
    }

    suspend fun <T> post(
        path: String,
        body: JsonObject?,
        serializer: KSerializer<T>,
        authenticated: Boolean = false,
    ): ApiResult<T> {
        // A null body is sent as the empty object {}.
        val payload = (body ?: JsonObject(emptyMap()))
            .toString()
            .toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder().apply {
            url(buildUrl(path, emptyMap()))
            method("POST", payload)
        }.build()
        return withContext(Dispatchers.IO) {
            execute(request, serializer, authenticated)
        }
    }

    /**
     * sensitive receives the authenticated flag, which only decides whether a 401 fires
     * sessionExpired.
     */
    private suspend fun <T> execute(
        request: Request,
        resultType: KSerializer<T>,
        sensitive: Boolean,
    ): ApiResult<T> {
        val raw: Response = try {
            val call = http.newCall(request)
            call.awaitResult()
        } catch (e: IOException) {
            // Only IOException becomes this status-0 NETWORK error; any other exception,
            // cancellation included, propagates to the caller.
            return ApiError(
                status = 0,
                message =
                "Tidak dapat menghubungi server. Periksa koneksi internet, lalu coba lagi.",
                code = "NETWORK",
            )
        }
        // use closes the response once the body has been read, whichever branch returns.
        return raw.use { response ->
            val body = runCatching { response.body?.string() }.getOrNull().orEmpty()
            val element: JsonElement? = runCatching {
                // A blank body becomes JsonNull, while malformed JSON leaves element null.
                if (body.isBlank()) JsonNull
                else json.decodeFromString<JsonElement>(body)
            }.getOrNull()

            val status = response.code
            when {
                status !in 200..299 -> {
                    val obj = element as? JsonObject
                    if (status == 401 && sensitive) {
                        sessionExpiredEvents.tryEmit(Unit)
                    }
                    val message = obj?.getStringField("error") ?: messageForStatus(status)
                    val code = obj?.getStringField("code")
                    // Only a whole number of seconds is kept; the HTTP-date form of Retry-After
                    // gives null.
                    val retry = response.header("Retry-After")?.toLongOrNull()
                    ApiError(status, message, code, obj, retry)
                }

                else -> {
                    // A malformed body falls back to an empty object, so a type whose fields all
                    // have defaults still succeeds; a blank body stays JsonNull and decodes only
                    // if the serializer accepts null.
                    val decoded = runCatching {
                        json.decodeFromJsonElement(resultType, element ?: JsonObject(emptyMap()))
                    }
                    if (decoded.isSuccess) {
                        ApiSuccess(status, decoded.getOrThrow())
                    } else {
                        ApiError(
                            status,
                            "Terjadi kendala di server. Coba lagi sebentar.",
                            "DECODE"
                        )
                    }
                }
            }
        }
    }

    /**
     * For example, path "/users//42/../x" with query page=2 and q=null gives
     * base/users/42/x?page=2: empty, "." and ".." segments are dropped rather than resolved, and
     * null query values are skipped.
     */
    fun buildUrl(path: String, query: Map<String, String?>): HttpUrl {
        val builder = baseUrl.newBuilder()
        path.trim('/').split('/')
            .filter { it.isNotEmpty() && it != "." && it != ".." }
            .forEach { builder.addPathSegment(it) }
        query.forEach { (key, value) ->
            if (value != null)
                builder.addQueryParameter(key, value)
        }
        return builder.build()
    }

    companion object {
        @JvmField val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /**
         * Used only when the error body has no string "error" field.
         */
        private fun messageForStatus(status: Int): String = when (status) {
            401 -> "Sesi kamu sudah berakhir. Masuk lagi untuk melanjutkan."
            403 -> "Akses ditolak."
            404 -> "Data tidak ditemukan."
            413 -> "Ukuran data terlalu besar."
            429 -> "Terlalu banyak permintaan. Tunggu sebentar lalu coba lagi."
            else -> "Terjadi kendala di server. Coba lagi sebentar."
        }
    }
}
