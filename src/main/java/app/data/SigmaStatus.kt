/*
 * Serializable status record; its defaults are what sparse payloads fall back to.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable()
public data class SigmaStatus(
  public val entitlement: String = "trial",
  public val trial: SigmaTrial? = null,
  public val version: String = "",
  public val revisions: List<SigmaRevision> = emptyList(),
  public val configured: Boolean = true,
) {
  /**
   * Indexed by element position, with slot 3 serving revisions, which the serializer reads with
   * !!. PUBLICATION mode lets racing threads each build the serializer while only one result is
   * kept.
   */
  public companion object {
    // Only the revisions element needs a lazily created serializer
    public val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
      null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SigmaRevision.serializer()) }, null
    )
  }
}
