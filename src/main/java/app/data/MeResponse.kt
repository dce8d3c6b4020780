/*
 * Optional AppUser plus a sessionExpired flag, both defaulted when absent.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: AppUser? = null,
    val sessionExpired: Boolean = false,
)
