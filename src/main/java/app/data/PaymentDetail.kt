/*
 * Payment data class whose serialization goes through PaymentDetailSerializer, which relies on
 * these defaults matching its own when fields are omitted.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable(with = PaymentDetailSerializer::class)
data class PaymentDetail(
    val method: String = "qris",
    val methodLabel: String = "",
    val amount: Int = 0,
    val fee: Int = 0,
    val totalPayment: Int = 0,
    val paymentNumber: String? = null,
    val paymentUrl: String? = null,
    val expiresAt: String? = null,
    val qrCodeUrl: String? = null,
)
