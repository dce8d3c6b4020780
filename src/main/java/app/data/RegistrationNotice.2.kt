package app.data

import kotlinx.serialization.Serializable

/**
 * Missing fields decode as an open notice with empty text.
 */
@Serializable
data class RegistrationNotice(
    val open: Boolean = true,
    val title: String = "",
    val message: String = ""
)
