/*
 * Reads and writes SigmaUnitChange from five elements, of which only blockIndex is required.
 * deserialize sets one codecMask bit per element it sees and falls back to null, "inline", "" and
 * "" for the other four. After closing the structure, it uses bit 0 to reject input that lacks
 * blockIndex. serialize always writes blockIndex and skips each other field that equals the same
 * fallback, unless the format forces defaults. Omitted and default values therefore round-trip to
 * the same object.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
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
object SigmaUnitChangeSerializer : GeneratedSerializer<SigmaUnitChange> {
    /**
     * Indices 0..4 here fix the when branches and mask bits below; the order must stay in step
     * with both methods.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.SigmaUnitChange"
    ) {
        element("blockIndex", Int.serializer().descriptor, isOptional = false)
        element("itemIndex", Int.serializer().nullable.descriptor, isOptional = true)
        element("mode", String.serializer().descriptor, isOptional = true)
        element("before", String.serializer().descriptor, isOptional = true)
        element("after", String.serializer().descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { Int.serializer() }),
        builtinSerializer(lazy { Int.serializer().nullable }),
        builtinSerializer(lazy { String.serializer() }),
        builtinSerializer(lazy { String.serializer() }),
        builtinSerializer(lazy { String.serializer() }),
    )

    override fun deserialize(decoder: Decoder): SigmaUnitChange {
        val dec = decoder.beginStructure(descriptor)
        var codecMask = 0
        // The 0 is only a placeholder: if blockIndex never arrives, the mask check throws before
        // it can be used.
        var blockIndex: Int = 0
        var itemIndex: Int? = null
        // These fallbacks must equal the literals that serialize compares with, or an omitted
        // field would decode to a different value than was encoded.
        var mode: String = "inline"
        var before: String = ""
        var after: String = ""
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { blockIndex = dec.decodeIntElement(descriptor, 0)
                codecMask = codecMask or (1 shl 0) }
            1 -> { itemIndex = dec.decodeNullableSerializableElement(
                descriptor, 1, builtinSerializer(lazy { Int.serializer().nullable }), itemIndex)
                codecMask = codecMask or (1 shl 1) }
            2 -> { mode = dec.decodeStringElement(descriptor, 2)
                codecMask = codecMask or (1 shl 2) }
            3 -> { before = dec.decodeStringElement(descriptor, 3)
                codecMask = codecMask or (1 shl 3) }
            4 -> { after = dec.decodeStringElement(descriptor, 4)
                codecMask = codecMask or (1 shl 4) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(i)
        }
        // {"blockIndex":2,"after":"x"} leaves the mask at 0b10001 (17). Bit 0 is set, so the
        // object is built with itemIndex null, mode "inline" and before "".
        dec.endStructure(descriptor)
        // `blockIndex` is the only required field
        if ((codecMask and (1 shl 0)) == 0) throw MissingFieldException("blockIndex", descriptor.serialName)
        return SigmaUnitChange(blockIndex = blockIndex, itemIndex = itemIndex, mode = mode,
            before = before, after = after)
    }

    override fun serialize(encoder: Encoder, value: SigmaUnitChange) {
        val target = encoder.beginStructure(descriptor)
        // blockIndex has no fallback, so it is written every time.
        target.encodeIntElement(descriptor, 0, value.blockIndex)
        // A null itemIndex is skipped unless defaults are forced, and it decodes back to null when
        // absent.
        if (target.shouldEncodeElementDefault(descriptor, 1) || value.itemIndex != null) {
            target.encodeNullableSerializableElement(
                descriptor, 1, builtinSerializer(lazy { Int.serializer().nullable }), value.itemIndex)
        }
        if (target.shouldEncodeElementDefault(descriptor, 2) || value.mode != "inline") {
            target.encodeStringElement(descriptor, 2, value.mode)
        }
        if (target.shouldEncodeElementDefault(descriptor, 3) || value.before != "") {
            target.encodeStringElement(descriptor, 3, value.before)
        }
        if (target.shouldEncodeElementDefault(descriptor, 4) || value.after != "") {
            target.encodeStringElement(descriptor, 4, value.after)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
