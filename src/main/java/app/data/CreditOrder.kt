/*
 * Serializable credit order record; id is required and every other field has a default.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class CreditOrder(
    val id: String,
    val amount: Int = 0,
    val credits: Int = 0,
    val status: String = "",
    val method: String? = null,
    val createdAt: String? = null,
)
