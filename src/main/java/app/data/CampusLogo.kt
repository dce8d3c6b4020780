/*
 * Serializable campus entry; id, name and logoUrl have no defaults, so each is required.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable()
public data class CampusLogo(
  public val id: String,
  public val name: String,
  public val logoUrl: String,
) {
  public companion object
}
