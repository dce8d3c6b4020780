/*
 * Serializable voucher state. status defaults to "none" and label to "Voucher", while campaignId
 * and expiresAt may be null.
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
