/*
 * Serializable registration notice that defaults to open, with empty title and message.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationNotice(
    val open: Boolean = true,
    val title: String = "",
    val message: String = "",
)
