package app.network

import kotlinx.serialization.Serializable

/** A cookie as the cookie jar persists it; [expiresAt] is epoch-ms. */
@Serializable
data class StoredCookie(
    val name: String,
    val value: String,
    val expiresAt: Long,
    val domain: String,
    val path: String = "/",
    val secure: Boolean = false,
    val httpOnly: Boolean = false,
    val hostOnly: Boolean = true,
)
