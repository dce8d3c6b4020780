package app.data

import kotlinx.serialization.Serializable

/**
 * Unlike LoginResponse, where a missing flag reads false, here only an explicit false in the
 * payload means failure. The Kotlin form of OkResponse.java.
 */
@Serializable
data class OkResponse(
    val ok: Boolean = true,
)
