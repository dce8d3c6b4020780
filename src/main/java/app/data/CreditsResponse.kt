/*
 * Serializable response holding a balance plus transaction and order lists, each falling back to
 * its default when absent.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class CreditsResponse(
    val balance: Int = 0,
    val transactions: List<CreditTxn> = emptyList(),
    val orders: List<PaymentDetail> = emptyList(),
)
