package app.network

import kotlinx.serialization.json.JsonObject

/** What one [ApiClient] call gives back: the decoded body or an error the screens can show. */
sealed interface ApiResult<out T>

/** A 2xx answer whose body decoded into [value]. */
data class ApiSuccess<out T>(
    val status: Int,
    val value: T,
) : ApiResult<T>

/**
 * Any other outcome. Status 0 means no HTTP answer arrived; [data] is the server's JSON error
 * body, and [retryAfterSeconds] the whole-second Retry-After header.
 */
data class ApiError(
    val status: Int,
    val message: String,
    val code: String? = null,
    val data: JsonObject? = null,
    val retryAfterSeconds: Long? = null,
) : ApiResult<Nothing>

// Some callers name the error side ApiFailure; it is the same type.
typealias ApiFailure = ApiError
