/*
 * Serializable pending payment. Only id has no default, so decoding fails if id is absent.
 */
package app.data

import kotlinx.serialization.Serializable

/**
 * kind defaults to "CREDITS", and the title and timestamps are nullable strings rather than parsed
 * dates.
 */
@Serializable
data class PendingPayment(
    val id: String,
    val kind: String = "CREDITS",
    val amount: Int = 0,
    val credits: Int = 0,
    val title: String? = null,
    val methodLabel: String = "",
    val createdAt: String? = null,
    val expiresAt: String? = null,
)
