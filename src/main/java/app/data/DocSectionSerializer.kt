/*
 * Hand-written kotlinx.serialization serializer for DocSection that maps four fields by fixed
 * index: id is required, while tocLabel, html and breakBefore are optional. The descriptor,
 * childSerializers and the when branches in serialize and deserialize all rely on the same index
 * order 0 to 3, so adding or reordering a field means changing all of them together. Serialize
 * skips a field equal to its default unless the format asks for defaults, and deserialize fills
 * each skipped field back in with that same default.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object DocSectionSerializer : GeneratedSerializer<DocSection> {
    /**
     * Element order here fixes the indices used below; only id is marked non-optional, which
     * matches the missing-field check at the end of deserialize.
     */
    override val descriptor = buildClassSerialDescriptor("pro.evnelor.app.data.DocSection") {
        element("id", String.serializer().descriptor, isOptional = false)
        element("tocLabel", String.serializer().descriptor, isOptional = true)
        element("html", String.serializer().descriptor, isOptional = true)
        element("breakBefore", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: DocSection) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // Empty strings and false are left out unless defaults are requested, so id "a" with
            // html "x" encodes in JSON without encodeDefaults as {"id":"a","html":"x"}.
            if (shouldEncodeElementDefault(descriptor, 1) || value.tocLabel != "") {
                encodeStringElement(descriptor, 1, value.tocLabel)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.html != "") {
                encodeStringElement(descriptor, 2, value.html)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.breakBefore) {
                encodeBooleanElement(descriptor, 3, value.breakBefore)
            }
        }
    }

    override fun deserialize(decoder: Decoder): DocSection {
        return decoder.decodeStructure(descriptor) {
            // id starts as null so that its absence can be told apart from an empty string; the
            // other three start at exactly the values serialize omits.
            var id: String? = null
            var tocLabel = ""
            var htmlStr = ""
            var breakBefore = false
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> id = decodeStringElement(descriptor, index)
                    1 -> tocLabel = decodeStringElement(descriptor, index)
                    2 -> htmlStr = decodeStringElement(descriptor, index)
                    3 -> breakBefore = decodeBooleanElement(descriptor, index)
                    else -> throw UnknownFieldException(index)
                }
            }
            // A payload with no id fails here with MissingFieldException, even when every other
            // field is present.
            DocSection(id ?: throw MissingFieldException("id", descriptor.serialName), tocLabel, htmlStr, breakBefore)
        }
    }
}
