/*
 * Serializable voucher state; missing keys decode to status "none", label "Voucher" and null
 * campaign and expiry.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class Voucher(
    val status: String = "none",
    val campaignId: String? = null,
    val label: String = "Voucher",
    val expiresAt: String? = null,
)
