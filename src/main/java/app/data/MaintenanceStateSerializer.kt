/*
 * Converts MaintenanceState to and from a two-element structure, enabled and message, both
 * optional. Decoding begins from false and an empty message and replaces whichever elements the
 * input supplies. Encoding writes each element when the encoder requests defaults or when it
 * differs from that default.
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

object MaintenanceStateSerializer : GeneratedSerializer<MaintenanceState> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.MaintenanceState", MaintenanceStateSerializer, 2) {
    init {
      addElement("enabled", true)
      addElement("message", true)
    }
  }

  /**
   * Indices 0 and 1 take Boolean and String serializers, matching the descriptor order.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): MaintenanceState {
    var enabled = false
    var message = ""
    // Set false on the -1 end signal, after which the loop breaks; any index beyond 1 throws
    // UnknownFieldException first.
    var reading = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          enabled = composite.decodeBooleanElement(descriptor, 0)
        }
        1 -> {
          message = composite.decodeStringElement(descriptor, 1)
        }
        else -> throw UnknownFieldException(index)
      }
      if (!reading) break
    }
    composite.endStructure(descriptor)
    // Missing elements keep their starting values, so an empty object decodes to a disabled state
    // with an empty message.
    return MaintenanceState(enabled, message)
  }

  override fun serialize(encoder: Encoder, value: MaintenanceState) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // Example with defaults skipped: enabled=true with an empty message writes only enabled, while
    // enabled=false with message "Down" writes only message.
    if (composite.shouldEncodeElementDefault(descriptor, 0)) composite.encodeBooleanElement(descriptor, 0, value.enabled)
    else if (value.enabled) composite.encodeBooleanElement(descriptor, 0, value.enabled)
    if (composite.shouldEncodeElementDefault(descriptor, 1)) composite.encodeStringElement(descriptor, 1, value.message)
    else if ("" != value.message) composite.encodeStringElement(descriptor, 1, value.message)
    composite.endStructure(descriptor)
  }
}
