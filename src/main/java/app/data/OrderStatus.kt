/*
 * Serializable order snapshot in which every field has a default, so a payload with missing keys
 * still decodes, falling back to PENDING, CREDITS, PAKASIR and zero amounts.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class OrderStatus(
    val status: String = "PENDING",
    val amount: Int = 0,
    val kind: String = "CREDITS",
    val projectId: String? = null,
    val credits: Int = 0,
    val paymentUrl: String? = null,
    val gateway: String = "PAKASIR",
    val isSandbox: Boolean = false,
    val serverTime: String? = null,
    val payment: PaymentDetail? = null,
)
