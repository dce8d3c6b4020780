/*
 * Converts SigmaStatus to and from a five-element structure: entitlement, trial, version,
 * revisions and configured, all optional. Decoding starts each local at the same defaults the data
 * class declares, replaces those present in the input and passes all five to the constructor in
 * element order. Encoding writes an element when the encoder asks for defaults or when it differs
 * from its default. The revisions serializer is taken from slot 3 of SigmaStatus.serializers, the
 * only lazily created one.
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

object SigmaStatusSerializer : GeneratedSerializer<SigmaStatus> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.SigmaStatus", SigmaStatusSerializer, 5) {
    init {
      addElement("entitlement", true)
      addElement("trial", true)
      addElement("version", true)
      addElement("revisions", true)
      addElement("configured", true)
    }
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers: Array<Lazy<KSerializer<*>>?> = SigmaStatus.serializers
    // Order must follow descriptor indices 0–4; slot 3 is read with !!, which holds because
    // SigmaStatus.serializers fills that slot.
    return arrayOf(String.serializer(), SigmaTrialSerializer.nullable, String.serializer(), lazySerializers[3]!!.value, Boolean.serializer())
  }

  override fun deserialize(decoder: Decoder): SigmaStatus {
    val lazySerializers: Array<Lazy<KSerializer<*>>?> = SigmaStatus.serializers
    // These starting values match SigmaStatus's declared defaults, so an omitted element decodes
    // as if the constructor default had been used; for example, an empty object gives entitlement
    // "trial" and configured true.
    var entitlement = "trial"
    var trial: SigmaTrial? = null
    var version = ""
    var revisions = emptyList<String>()
    var configured = true
    var reading = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          entitlement = composite.decodeStringElement(descriptor, 0)
        }
        1 -> {
          // trial is nullable and handed to SigmaTrialSerializer, with the previous value passed
          // as the old one.
          trial = composite.decodeNullableSerializableElement(descriptor, 1, SigmaTrialSerializer, trial)
        }
        2 -> {
          version = composite.decodeStringElement(descriptor, 2)
        }
        3 -> {
          revisions = composite.decodeSerializableElement(descriptor, 3, lazySerializers[3]!!.value, revisions) as List<String>
        }
        4 -> {
          configured = composite.decodeBooleanElement(descriptor, 4)
        }
        else -> throw UnknownFieldException(index)
      }
      // The -1 end signal clears reading and exits here; an index above 4 has already thrown
      // UnknownFieldException.
      if (!reading) break
    }
    composite.endStructure(descriptor)
    return SigmaStatus(entitlement, trial, version, revisions, configured)
  }

  override fun serialize(encoder: Encoder, value: SigmaStatus) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    val lazySerializers: Array<Lazy<KSerializer<*>>?> = SigmaStatus.serializers
    if (composite.shouldEncodeElementDefault(descriptor, 0)) composite.encodeStringElement(descriptor, 0, value.entitlement)
    else if ("trial" != value.entitlement) composite.encodeStringElement(descriptor, 0, value.entitlement)
    if (composite.shouldEncodeElementDefault(descriptor, 1)) composite.encodeNullableSerializableElement(descriptor, 1, SigmaTrialSerializer, value.trial)
    else if (value.trial != null) composite.encodeNullableSerializableElement(descriptor, 1, SigmaTrialSerializer, value.trial)
    if (composite.shouldEncodeElementDefault(descriptor, 2)) composite.encodeStringElement(descriptor, 2, value.version)
    else if ("" != value.version) composite.encodeStringElement(descriptor, 2, value.version)
    if (composite.shouldEncodeElementDefault(descriptor, 3)) composite.encodeSerializableElement(descriptor, 3, lazySerializers[3]!!.value as KSerializer<List<String>>, value.revisions)
    else if (value.revisions != emptyList<String>()) composite.encodeSerializableElement(descriptor, 3, lazySerializers[3]!!.value as KSerializer<List<String>>, value.revisions)
    // configured defaults to true, so only false is written when defaults are skipped; for
    // example, SigmaStatus(entitlement = "pro", configured = false) with everything else at
    // default writes just entitlement and configured.
    if (composite.shouldEncodeElementDefault(descriptor, 4)) composite.encodeBooleanElement(descriptor, 4, value.configured)
    else if (!value.configured) composite.encodeBooleanElement(descriptor, 4, value.configured)
    composite.endStructure(descriptor)
  }
}
