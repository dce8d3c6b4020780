/*
 * Serializable route data holding one required draftId with no default value.
 */
package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class DraftRoute(val draftId: String)
