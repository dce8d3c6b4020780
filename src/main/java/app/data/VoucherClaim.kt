/*
 * Holds a voucher claim result; both fields take their defaults when missing from serialized
 * input.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class VoucherClaim(
    val voucher: Voucher? = null,
    val created: Boolean = false,
)
