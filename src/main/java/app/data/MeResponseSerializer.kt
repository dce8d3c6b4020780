/*
 * Reads and writes a MeResponse with two optional fields: a nullable user and a sessionExpired
 * flag. deserialize asks the decoder for field indexes until DECODE_DONE, and a missing field
 * keeps its default of null or false. serialize leaves out a field that still holds its default
 * unless the format asks for defaults to be written. Both directions use the descriptor built in
 * init, whose element order fixes the indexes used everywhere.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MeResponseSerializer : GeneratedSerializer<MeResponse> {
    /**
     * Assigned once in init and shared by descriptor, deserialize and serialize.
     */
    private val generatedDescriptor: SerialDescriptor

    /**
     * The order must match the element indexes: 0 is the nullable user and 1 is the Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AppUserSerializer.nullable, BooleanSerializer)

    override fun deserialize(decoder: Decoder): MeResponse {
        val descriptor = generatedDescriptor
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var shouldContinue = true
        var loadedMask = 0
        var user: AppUser? = null
        var sessionExpired = false
        while (shouldContinue) {
            // An index outside 0 and 1 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    // The value decoded so far is passed as the previous value, so a repeated key
                    // can be merged by the decoder.
                    user = input.decodeNullableSerializableElement(descriptor, 0, AppUserSerializer, user) as AppUser?
                    loadedMask = loadedMask or (1 shl 0)
                }
                1 -> {
                    sessionExpired = input.decodeBooleanElement(descriptor, 1)
                    loadedMask = loadedMask or (1 shl 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return MeResponse(user, sessionExpired)
    }

    override fun serialize(encoder: Encoder, value: MeResponse) {
        val sessionExpired = value.sessionExpired
        val user = value.user
        val descriptor = generatedDescriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // user is written only when it is non-null or the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || user != null) {
            output.encodeNullableSerializableElement(descriptor, 0, AppUserSerializer, user)
        }
        // false is the default, so only true is written unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 1) || sessionExpired) {
            output.encodeBooleanElement(descriptor, 1, sessionExpired)
        }
        output.endStructure(descriptor)
    }

    override val descriptor: SerialDescriptor
        get() = generatedDescriptor

    init {
        // Both elements are added with the optional flag set, which lets input leave out either
        // key.
        val builder = PluginGeneratedSerialDescriptor("pro.evnelor.app.data.MeResponse", this, 2)
        builder.addElement("user", true)
        builder.addElement("sessionExpired", true)
        generatedDescriptor = builder
    }
}
