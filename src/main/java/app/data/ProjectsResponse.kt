package app.data

import kotlinx.serialization.Serializable

/**
 * Uses ProjectsResponseSerializer, where a missing projects key becomes an empty list.
 */
@Serializable(with = ProjectsResponseSerializer::class)
data class ProjectsResponse(val projects: List<DraftItem> = emptyList())
