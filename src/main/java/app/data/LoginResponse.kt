package app.data

import kotlinx.serialization.Serializable

/**
 * Login result flags. An empty payload reads as not ok, no OTP sent and not admin. The Kotlin
 * form of LoginResponse.java.
 */
@Serializable
data class LoginResponse(
    val ok: Boolean = false,
    val otpSent: Boolean = false,
    val admin: Boolean = false,
)
