/*
 * Wraps the pending payments list; a missing payments key decodes as an empty list.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class PendingPaymentsResponse(
    val payments: List<PendingPayment> = emptyList(),
)
