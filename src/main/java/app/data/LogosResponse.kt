package app.data

import kotlinx.serialization.Serializable

/** Response listing the available logos. */
@Serializable
data class LogosResponse(val logos: List<CampusLogo> = emptyList())
