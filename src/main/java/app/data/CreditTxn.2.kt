package app.data

import kotlinx.serialization.Serializable

/**
 * id and delta have no default, so input lacking either fails to decode.
 */
@Serializable
data class CreditTxn(
    val id: String,
    val delta: Int,
    val reason: String = "",
    val createdAt: String? = null
)
