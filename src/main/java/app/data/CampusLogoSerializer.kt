/*
 * Converts CampusLogo to and from a three-element structure keyed id, name and logoUrl, all
 * required. The descriptor fixes element names and indices, and childSerializers lists one String
 * serializer per index in the same order. deserialize reads elements in whatever order the decoder
 * yields them and records which ones arrived. serialize writes all three unconditionally.
 */
@file:OptIn(InternalSerializationApi::class)

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object CampusLogoSerializer : GeneratedSerializer<CampusLogo> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.CampusLogo", CampusLogoSerializer, 3) {
    init {
      // The false flag marks each element as non-optional, so a format may not skip it.
      addElement("id", false)
      addElement("name", false)
      addElement("logoUrl", false)
    }
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): CampusLogo {
    var id: String? = null
    var name: String? = null
    var logoUrl: String? = null
    // Bit mask of decoded elements: 1 for id, 2 for name, 4 for logoUrl.
    var seen = 0
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      // A return of -1 ends the loop, indices 0–2 map to the three elements, and any other index
      // throws UnknownFieldException.
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> break
        0 -> {
          id = composite.decodeStringElement(descriptor, 0)
          seen = seen or 1
        }
        1 -> {
          name = composite.decodeStringElement(descriptor, 1)
          seen = seen or 2
        }
        2 -> {
          logoUrl = composite.decodeStringElement(descriptor, 2)
          seen = seen or 4
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // All three fields are required
    if (7 != (seen and 7)) throwMissingFieldException(seen, 7, descriptor)
    // Example: a payload with only id and logoUrl leaves seen at 5, and 5 and 7 is 5, so the
    // missing-field check above throws for name; the !! here therefore runs only after every
    // element was decoded as a String.
    return CampusLogo(id!!, name!!, logoUrl!!)
  }

  override fun serialize(encoder: Encoder, value: CampusLogo) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    composite.encodeStringElement(descriptor, 0, value.id)
    composite.encodeStringElement(descriptor, 1, value.name)
    composite.encodeStringElement(descriptor, 2, value.logoUrl)
    composite.endStructure(descriptor)
  }
}
