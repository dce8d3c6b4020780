/*
 * Holds an optional projectId and a resumed flag, serialized by CreateProjectResponseSerializer.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable(with = CreateProjectResponseSerializer::class)
data class CreateProjectResponse(
    val projectId: String? = null,
    val resumed: Boolean = false,
)
