/*
 * Serializable route data: projectId is required, title defaults to an empty string, and type
 * defaults to "S1".
 */
package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ProcessingRoute(val projectId: String, val title: String = "", val type: String = "S1")
