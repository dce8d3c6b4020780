/*
 * Serializable route data holding one required projectId and no defaults, so callers must always
 * supply it.
 */
package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class DocumentRoute(val projectId: String)
