package app.data

import kotlinx.serialization.Serializable

/**
 * A missing projects key becomes an empty list.
 */
@Serializable
data class ProjectsResponse(val projects: List<ProjectItem> = emptyList())
