/*
 * Serializable response holding an optional profile and an ok flag, defaulting to null and false.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable()
public data class ProfileResponse(
  public val profile: Profile? = null,
  public val ok: Boolean = false,
) {
  public companion object
}
