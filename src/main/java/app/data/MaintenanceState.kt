/*
 * Serializable maintenance flag and message, defaulting to disabled with an empty message.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable()
public data class MaintenanceState(
  public val enabled: Boolean = false,
  public val message: String = "",
) {
  public companion object
}
