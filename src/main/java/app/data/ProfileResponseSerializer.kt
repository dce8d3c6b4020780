/*
 * Converts ProfileResponse to and from a structure of an optional nullable profile and an optional
 * ok flag. Decoding begins at null and false and keeps those when the input omits an element, and
 * it hands profile contents to ProfileSerializer. Encoding writes each element when defaults are
 * requested or when its value differs from null or false.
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

object ProfileResponseSerializer : GeneratedSerializer<ProfileResponse> {
  override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("pro.evnelor.app.data.ProfileResponse", ProfileResponseSerializer, 2) {
    init {
      addElement("profile", true)
      addElement("ok", true)
    }
  }

  /**
   * profile is wrapped with .nullable so a null in the input is accepted at index 0; ok uses the
   * plain Boolean serializer.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ProfileSerializer.nullable, Boolean.serializer())

  override fun deserialize(decoder: Decoder): ProfileResponse {
    var profile: Profile? = null
    var ok = false
    var reading = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      when (val index: Int = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          // Passes the previous profile as the old value; an explicit null in the input yields
          // null.
          profile = composite.decodeNullableSerializableElement(descriptor, 0, ProfileSerializer, profile)
        }
        1 -> {
          ok = composite.decodeBooleanElement(descriptor, 1)
        }
        else -> throw UnknownFieldException(index)
      }
      if (!reading) break
    }
    composite.endStructure(descriptor)
    return ProfileResponse(profile, ok)
  }

  override fun serialize(encoder: Encoder, value: ProfileResponse) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // Example with defaults skipped: a present profile with ok=false writes only profile, and
    // reading that back gives ok=false again from the starting value.
    if (composite.shouldEncodeElementDefault(descriptor, 0)) composite.encodeNullableSerializableElement(descriptor, 0, ProfileSerializer, value.profile)
    else if (value.profile != null) composite.encodeNullableSerializableElement(descriptor, 0, ProfileSerializer, value.profile)
    if (composite.shouldEncodeElementDefault(descriptor, 1)) composite.encodeBooleanElement(descriptor, 1, value.ok)
    else if (value.ok) composite.encodeBooleanElement(descriptor, 1, value.ok)
    composite.endStructure(descriptor)
  }
}
