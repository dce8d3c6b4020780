/*
 * Serializable pack record: credits sold for priceRp, with an optional badge.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class CreditPack(
    val id: String,
    val name: String,
    val credits: Int,
    val priceRp: Int,
    val badge: String? = null,
)
