/*
 * Converts CreateProjectResponse to and from a structured format field by field, through a
 * descriptor listing projectId (nullable string) and resumed (boolean), both optional. deserialize
 * walks the indices the decoder reports and overwrites locals that start at the class defaults. It
 * builds the object once DECODE_DONE arrives, so absent keys simply keep those defaults. serialize
 * writes each field only when it differs from its default or the format asks for defaults. With
 * defaults off, a round trip therefore restores the same values.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object CreateProjectResponseSerializer : GeneratedSerializer<CreateProjectResponse> {
    /**
     * Element order here fixes indices 0 and 1, which both deserialize and serialize switch on;
     * reordering one without the others would swap the fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.CreateProjectResponse"
    ) {
        element("projectId", String.serializer().nullable.descriptor, isOptional = true)
        element("resumed", Boolean.serializer().descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { String.serializer().nullable }),
        builtinSerializer(lazy { Boolean.serializer() }),
    )

    override fun deserialize(decoder: Decoder): CreateProjectResponse {
        val dec = decoder.beginStructure(descriptor)
        var codecMask = 0
        var projectId: String? = null
        var resumed: Boolean = false
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { projectId = dec.decodeNullableSerializableElement(
                descriptor, 0, builtinSerializer(lazy { String.serializer().nullable }), projectId)
                codecMask = codecMask or (1 shl 0) }
            1 -> { resumed = dec.decodeBooleanElement(descriptor, 1)
                codecMask = codecMask or (1 shl 1) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw SerializationException("An unknown field for index $i")
        }
        dec.endStructure(descriptor)
        return CreateProjectResponse(projectId = projectId, resumed = resumed)
    }

    override fun serialize(encoder: Encoder, value: CreateProjectResponse) {
        val target = encoder.beginStructure(descriptor)
        if (target.shouldEncodeElementDefault(descriptor, 0) || value.projectId != null) {
            target.encodeNullableSerializableElement(
                descriptor, 0, builtinSerializer(lazy { String.serializer().nullable }), value.projectId)
        }
        // With defaults off, resumed=false is left out entirely, and decoding the missing key
        // yields false again.
        if (target.shouldEncodeElementDefault(descriptor, 1) || value.resumed) {
            target.encodeBooleanElement(descriptor, 1, value.resumed)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
