/*
 * Serializable record of one credit change by delta; reason defaults empty, createdAt null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class CreditTxn(
    val id: String,
    val delta: Int,
    val reason: String = "",
    val createdAt: String? = null,
)
