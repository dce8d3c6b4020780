/*
 * Reads and writes OkResponse, whose single optional boolean ok is taken as true when the key is
 * absent. It is written out only when false or when the format forces defaults.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object OkResponseSerializer : GeneratedSerializer<OkResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.OkResponse"
    ) {
        // Index 0 here is the branch number deserialize matches and the bit set in codecMask.
        element("ok", Boolean.serializer().descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { Boolean.serializer() }),
    )

    override fun deserialize(decoder: Decoder): OkResponse {
        val dec = decoder.beginStructure(descriptor)
        var codecMask = 0
        // Starts true, so an input like {} decodes to ok=true.
        var ok: Boolean = true
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { ok = dec.decodeBooleanElement(descriptor, 0)
                codecMask = codecMask or (1 shl 0) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw SerializationException("An unknown field for index $i")
        }
        dec.endStructure(descriptor)
        // The constructor receives the presence mask as well as ok: 1 when the ok key was read, 0
        // when it was absent.
        return OkResponse(codecMask, ok)
    }

    override fun serialize(encoder: Encoder, value: OkResponse) {
        val target = encoder.beginStructure(descriptor)
        // `ok` defaults to true, so only false is written unless defaults are forced
        if (target.shouldEncodeElementDefault(descriptor, 0) || !value.ok) {
            target.encodeBooleanElement(descriptor, 0, value.ok)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
