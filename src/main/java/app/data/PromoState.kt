/*
 * Serializable promo snapshot; every field has a default, so all are optional.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class PromoState(
    val campaign: Campaign? = null,
    val voucher: Voucher? = null,
    val lifetimeAccess: Boolean = false,
)
