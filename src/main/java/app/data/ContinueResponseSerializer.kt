/*
 * Converts ContinueResponse to and from a structure with elements ok, generating and status, each
 * optional. deserialize starts from defaults of false, false and null and overwrites only what the
 * input holds, so an empty object yields all defaults. serialize writes an element either when the
 * encoder asks for defaults or when the value differs from that default.
 */
@file:OptIn(InternalSerializationApi::class)

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ContinueResponseSerializer : GeneratedSerializer<ContinueResponse> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.ContinueResponse", ContinueResponseSerializer, 3) {
    init {
      addElement("ok", true)
      addElement("generating", true)
      addElement("status", true)
    }
  }

  /**
   * Order matches the descriptor indices: two Boolean serializers, then a nullable String
   * serializer for status.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Boolean.serializer(), String.serializer().nullable)

  override fun deserialize(decoder: Decoder): ContinueResponse {
    var ok = false
    var generating = false
    var status: String? = null
    // Cleared by the -1 end signal; the break after the when lets the end branch avoid needing its
    // own exit.
    var reading = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          ok = composite.decodeBooleanElement(descriptor, 0)
        }
        1 -> {
          generating = composite.decodeBooleanElement(descriptor, 1)
        }
        2 -> {
          // The prior status is passed as the old value, and an explicit null in the input sets
          // status back to null.
          status = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), status)
        }
        else -> throw UnknownFieldException(index)
      }
      if (!reading) break
    }
    composite.endStructure(descriptor)
    return ContinueResponse(ok, generating, status)
  }

  override fun serialize(encoder: Encoder, value: ContinueResponse) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // Example with default-skipping on: ok=false, generating=true, status=null writes only
    // generating, and a reader of that output restores ok=false and status=null from its own
    // starting values.
    if (composite.shouldEncodeElementDefault(descriptor, 0)) composite.encodeBooleanElement(descriptor, 0, value.ok)
    else if (value.ok) composite.encodeBooleanElement(descriptor, 0, value.ok)
    if (composite.shouldEncodeElementDefault(descriptor, 1)) composite.encodeBooleanElement(descriptor, 1, value.generating)
    else if (value.generating) composite.encodeBooleanElement(descriptor, 1, value.generating)
    if (composite.shouldEncodeElementDefault(descriptor, 2)) composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.status)
    else if (value.status != null) composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.status)
    composite.endStructure(descriptor)
  }
}
