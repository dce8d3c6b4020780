/*
 * Converts SigmaRevision to and from a structure of eleven elements whose indices descriptor
 * fixes, with id as the only required one. serialize always writes id; it writes every other
 * element only when that element differs from its default or the format asks for defaults.
 * deserialize seeds each optional field with the same default and fails if id never arrives.
 * Non-null fields use the typed primitive element calls, while itemIndex and createdAt go through
 * nullable serializable element calls. The descriptor, childSerializers and both methods must keep
 * one index order.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object SigmaRevisionSerializer : GeneratedSerializer<SigmaRevision> {
    /**
     * id is the only element not marked optional, which matches the MissingFieldException thrown
     * in deserialize when it is absent.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.SigmaRevision") {
        element<String>("id", isOptional = false)
        element<String>("action", isOptional = true)
        element<String>("label", isOptional = true)
        element<String>("sectionId", isOptional = true)
        element<String>("sectionLabel", isOptional = true)
        element<Int>("blockIndex", isOptional = true)
        element<Int?>("itemIndex", isOptional = true)
        element<String>("preview", isOptional = true)
        element<Boolean>("undone", isOptional = true)
        element<Boolean>("carried", isOptional = true)
        element<String?>("createdAt", isOptional = true)
    }

    /**
     * With defaults off, a revision that has only id "r1" set encodes as just the id element.
     * Decoding that gives back "r1" with every other field at its default.
     */
    override fun serialize(encoder: Encoder, value: SigmaRevision) {
        val composite = encoder.beginStructure(descriptor)
        // id is written unconditionally because it has no default to compare against.
        composite.encodeStringElement(descriptor, 0, value.id)
        // Optional fields are written only when they differ from their default or the format asks for defaults
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.action != "") composite.encodeStringElement(descriptor, 1, value.action)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.label != "") composite.encodeStringElement(descriptor, 2, value.label)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.sectionId != "") composite.encodeStringElement(descriptor, 3, value.sectionId)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.sectionLabel != "") composite.encodeStringElement(descriptor, 4, value.sectionLabel)
        // blockIndex is skipped only at 0, so with defaults off a revision at block 0 writes
        // nothing for it and still reads back as 0.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.blockIndex != 0) composite.encodeIntElement(descriptor, 5, value.blockIndex)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.itemIndex != null) composite.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.itemIndex)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.preview != "") composite.encodeStringElement(descriptor, 7, value.preview)
        // Booleans are written only when true: undone = true writes "undone": true, while false is
        // omitted with defaults off.
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.undone) composite.encodeBooleanElement(descriptor, 8, value.undone)
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.carried) composite.encodeBooleanElement(descriptor, 9, value.carried)
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.createdAt != null) composite.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.createdAt)
        composite.endStructure(descriptor)
    }

    /**
     * Serializers follow descriptor order, with nullable wrappers only for itemIndex and
     * createdAt.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer().nullable,
        String.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        String.serializer().nullable)

    override fun deserialize(decoder: Decoder): SigmaRevision {
        val composite = decoder.beginStructure(descriptor)
        // field0 starts null, which marks id as not yet seen; every other local starts at its
        // field's default.
        var field0: String? = null
        var field1: String? = ""
        var field2: String? = ""
        var field3: String? = ""
        var field4: String? = ""
        var field5: Int? = 0
        var field6: Int? = null
        var field7: String? = ""
        var field8: Boolean? = false
        var field9: Boolean? = false
        var field10: String? = null
        var loop = true
        while (loop) {
            // Keys may arrive in any order; any index other than 0 to 10 or DECODE_DONE throws.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> field0 = composite.decodeStringElement(descriptor, 0)
                1 -> field1 = composite.decodeStringElement(descriptor, 1)
                2 -> field2 = composite.decodeStringElement(descriptor, 2)
                3 -> field3 = composite.decodeStringElement(descriptor, 3)
                4 -> field4 = composite.decodeStringElement(descriptor, 4)
                5 -> field5 = composite.decodeIntElement(descriptor, 5)
                // itemIndex and createdAt accept an explicit null, which overwrites the null
                // default with null.
                6 -> field6 = composite.decodeNullableSerializableElement<Int>(descriptor, 6, Int.serializer(), field6)
                7 -> field7 = composite.decodeStringElement(descriptor, 7)
                8 -> field8 = composite.decodeBooleanElement(descriptor, 8)
                9 -> field9 = composite.decodeBooleanElement(descriptor, 9)
                10 -> field10 = composite.decodeNullableSerializableElement<String>(descriptor, 10, String.serializer(), field10)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        return SigmaRevision(
            id = field0 ?: throw MissingFieldException("id", descriptor.serialName),
            action = field1 ?: "",
            label = field2 ?: "",
            sectionId = field3 ?: "",
            sectionLabel = field4 ?: "",
            blockIndex = field5 ?: 0,
            itemIndex = field6,
            preview = field7 ?: "",
            undone = field8 ?: false,
            carried = field9 ?: false,
            createdAt = field10
        )
    }
}
