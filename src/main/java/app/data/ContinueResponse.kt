/*
 * Serializable reply; missing flags decode as false, missing status as null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class ContinueResponse(val ok: Boolean = false, val generating: Boolean = false, val status: String? = null)
