/*
 * Reads and writes DraftItem through a seven-element descriptor in which only id is required.
 * deserialize starts every local at the same default the class declares, overwrites whichever
 * elements the decoder reports, and sets one bit per index in codecMask. After the structure ends,
 * it uses bit 0 to reject input that lacks id. serialize always writes id, then writes each other
 * field only when it differs from its default or the format requests defaults. Defaults therefore
 * stay out of the output and come back on decode.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
object DraftItemSerializer : GeneratedSerializer<DraftItem> {
    /**
     * Index order here (id=0 through notCarried=6) is what the when branches and the bit positions
     * in deserialize rely on; the isOptional flags mirror which fields have defaults.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.DraftItem"
    ) {
        element("id", String.serializer().descriptor, isOptional = false)
        element("title", String.serializer().descriptor, isOptional = true)
        element("kind", String.serializer().descriptor, isOptional = true)
        element("words", Int.serializer().descriptor, isOptional = true)
        element("createdAt", String.serializer().nullable.descriptor, isOptional = true)
        element("updatedAt", String.serializer().nullable.descriptor, isOptional = true)
        element("notCarried", Int.serializer().descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { String.serializer() }),
        builtinSerializer(lazy { String.serializer() }),
        builtinSerializer(lazy { String.serializer() }),
        builtinSerializer(lazy { Int.serializer() }),
        builtinSerializer(lazy { String.serializer().nullable }),
        builtinSerializer(lazy { String.serializer().nullable }),
        builtinSerializer(lazy { Int.serializer() }),
    )

    override fun deserialize(decoder: Decoder): DraftItem {
        val dec = decoder.beginStructure(descriptor)
        // Bit n is set when element n is decoded; for {"id":"a","words":3} the mask ends as
        // 0b1001, which is 9.
        var codecMask = 0
        var id: String? = null
        var title: String = ""
        // Must match the DraftItem default, because an absent kind key leaves this value in place
        // and serialize compares against the same literal.
        var kind: String = "LAINNYA"
        var words: Int = 0
        var createdAt: String? = null
        var updatedAt: String? = null
        var notCarried: Int = 0
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { id = dec.decodeStringElement(descriptor, 0); codecMask = codecMask or (1 shl 0) }
            1 -> { title = dec.decodeStringElement(descriptor, 1); codecMask = codecMask or (1 shl 1) }
            2 -> { kind = dec.decodeStringElement(descriptor, 2); codecMask = codecMask or (1 shl 2) }
            3 -> { words = dec.decodeIntElement(descriptor, 3); codecMask = codecMask or (1 shl 3) }
            4 -> { createdAt = dec.decodeNullableSerializableElement(
                descriptor, 4, builtinSerializer(lazy { String.serializer().nullable }), createdAt); codecMask = codecMask or (1 shl 4) }
            5 -> { updatedAt = dec.decodeNullableSerializableElement(
                descriptor, 5, builtinSerializer(lazy { String.serializer().nullable }), updatedAt); codecMask = codecMask or (1 shl 5) }
            6 -> { notCarried = dec.decodeIntElement(descriptor, 6); codecMask = codecMask or (1 shl 6) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw SerializationException("An unknown field for index $i")
        }
        // Closing the structure before the id check means the whole object is read even when id
        // turns out to be missing. In that case bit 0 is still clear, and MissingFieldException
        // names "id" and the descriptor's serial name.
        dec.endStructure(descriptor)
        // `id` is the only required field
        if ((codecMask and (1 shl 0)) == 0) throw MissingFieldException("id", descriptor.serialName)
        // Reaching this line requires bit 0, which is only set together with assigning a non-null
        // string to id, so id!! has a value here.
        return DraftItem(id = id!!, title = title, kind = kind, words = words,
            createdAt = createdAt, updatedAt = updatedAt, notCarried = notCarried)
    }

    override fun serialize(encoder: Encoder, value: DraftItem) {
        val target = encoder.beginStructure(descriptor)
        // id has no default, so it is written unconditionally.
        target.encodeStringElement(descriptor, 0, value.id)
        // shouldEncodeElementDefault lets the format force defaults out; otherwise an empty title
        // is omitted, and a decoder restores it as "".
        if (target.shouldEncodeElementDefault(descriptor, 1) || value.title != "") {
            target.encodeStringElement(descriptor, 1, value.title)
        }
        if (target.shouldEncodeElementDefault(descriptor, 2) || value.kind != "LAINNYA") {
            target.encodeStringElement(descriptor, 2, value.kind)
        }
        if (target.shouldEncodeElementDefault(descriptor, 3) || value.words != 0) {
            target.encodeIntElement(descriptor, 3, value.words)
        }
        if (target.shouldEncodeElementDefault(descriptor, 4) || value.createdAt != null) {
            target.encodeNullableSerializableElement(
                descriptor, 4, builtinSerializer(lazy { String.serializer().nullable }), value.createdAt)
        }
        if (target.shouldEncodeElementDefault(descriptor, 5) || value.updatedAt != null) {
            target.encodeNullableSerializableElement(
                descriptor, 5, builtinSerializer(lazy { String.serializer().nullable }), value.updatedAt)
        }
        if (target.shouldEncodeElementDefault(descriptor, 6) || value.notCarried != 0) {
            target.encodeIntElement(descriptor, 6, value.notCarried)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
