/*
 * Serializable route data: title must be given, while type falls back to "S1" when omitted.
 */
package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ImproveTitleRoute(val title: String, val type: String = "S1")
