/*
 * Serializable payment method record whose four string fields are all required.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodInfo(
    val id: String,
    val name: String,
    val shortName: String,
    val category: String
)
