/*
 * Serializable order result; only orderId is required, other fields default.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class OrderCreated(
    val orderId: String,
    val amount: Int = 0,
    val kind: String = "CREDITS",
    val gateway: String = "PAKASIR",
)
