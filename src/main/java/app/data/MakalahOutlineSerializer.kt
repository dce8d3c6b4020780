/*
 * Converts MakalahOutline to and from a structure holding two string lists, rumusanMasalah and
 * pembahasan, both optional and defaulting to empty. The element serializers come from
 * MakalahOutline.serializers and are resolved lazily on each call. childSerializers, deserialize
 * and serialize all read them from that array by index 0 and 1, in descriptor order.
 */
@file:OptIn(InternalSerializationApi::class)

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MakalahOutlineSerializer : GeneratedSerializer<MakalahOutline> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.MakalahOutline", MakalahOutlineSerializer, 2) {
    init {
      addElement("rumusanMasalah", true)
      addElement("pembahasan", true)
    }
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers: Array<Lazy<KSerializer<*>>> = MakalahOutline.serializers
    // Touching .value forces each lazy serializer; index 0 must serve rumusanMasalah and index 1
    // pembahasan to match the descriptor.
    return arrayOf(lazySerializers[0].value, lazySerializers[1].value)
  }

  override fun deserialize(decoder: Decoder): MakalahOutline {
    val lazySerializers: Array<Lazy<KSerializer<*>>> = MakalahOutline.serializers
    var rumusanMasalah = emptyList<String>()
    var pembahasan = emptyList<String>()
    var reading = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          // The current list is passed as the previous value, and the result is cast to
          // List<String> unchecked, relying on the serializer at index 0 producing that type.
          rumusanMasalah = composite.decodeSerializableElement(descriptor, 0, lazySerializers[0].value, rumusanMasalah) as List<String>
        }
        1 -> {
          pembahasan = composite.decodeSerializableElement(descriptor, 1, lazySerializers[1].value, pembahasan) as List<String>
        }
        else -> throw UnknownFieldException(index)
      }
      // -1 sets reading false and the loop exits here; an element missing from the input keeps its
      // empty-list default.
      if (!reading) break
    }
    composite.endStructure(descriptor)
    return MakalahOutline(rumusanMasalah, pembahasan)
  }

  override fun serialize(encoder: Encoder, value: MakalahOutline) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    val lazySerializers: Array<Lazy<KSerializer<*>>> = MakalahOutline.serializers
    // Default skipping compares by list equality, so any empty list counts as default, not only
    // the emptyList instance; for example, rumusanMasalah empty with pembahasan holding two
    // entries writes just pembahasan.
    if (composite.shouldEncodeElementDefault(descriptor, 0)) composite.encodeSerializableElement(descriptor, 0, lazySerializers[0].value as KSerializer<List<String>>, value.rumusanMasalah)
    else if (value.rumusanMasalah != emptyList<String>()) composite.encodeSerializableElement(descriptor, 0, lazySerializers[0].value as KSerializer<List<String>>, value.rumusanMasalah)
    if (composite.shouldEncodeElementDefault(descriptor, 1)) composite.encodeSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<List<String>>, value.pembahasan)
    else if (value.pembahasan != emptyList<String>()) composite.encodeSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<List<String>>, value.pembahasan)
    composite.endStructure(descriptor)
  }
}
