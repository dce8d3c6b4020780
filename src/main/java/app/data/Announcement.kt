package app.data

import kotlinx.serialization.Serializable

/**
 * Disabled by default, so a missing or empty object decodes as disabled.
 */
@Serializable
data class Announcement(
    val enabled: Boolean = false,
    val kind: String = "info",
    val title: String = "",
    val message: String = "",
    val countdownTo: String = "",
    // Home's dismiss key hashes these with the title and message.
    val id: String = "",
    val link: String = "",
)
