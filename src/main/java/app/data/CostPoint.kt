package app.data

import kotlinx.serialization.Serializable

/**
 * One sample of credits for a page count. The Kotlin form of CostPoint.java, so that the
 * serialization plugin builds its serializer; both fields are required.
 */
@Serializable
data class CostPoint(
    val pages: Int,
    val credits: Int,
)
