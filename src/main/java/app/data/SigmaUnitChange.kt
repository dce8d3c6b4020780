/*
 * Serializable change record; only blockIndex is required, the other four fields default.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaUnitChange(
    val blockIndex: Int,
    val itemIndex: Int? = null,
    val mode: String = "inline",
    val before: String = "",
    val after: String = "",
)
