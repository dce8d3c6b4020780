/*
 * Converts PageRange to and from a structure with three Int elements, min, max and step, at
 * indices 0, 1 and 2. serialize writes all three in index order. deserialize takes elements in
 * whatever order the decoder reports them, until DECODE_DONE. Both directions and childSerializers
 * depend on the same index layout, so it must stay aligned across all of them.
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
object PageRangeSerializer : GeneratedSerializer<PageRange> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.PageRange") {
        element("min", Int.serializer().descriptor)
        element("max", Int.serializer().descriptor)
        element("step", Int.serializer().descriptor)
    }

    override fun deserialize(m: Decoder): PageRange {
        // A field missing from the input stays 0. For example, input holding only max=5 yields
        // PageRange(0, 5, 0). If a field repeats, the last value read wins.
        var min = 0; var max = 0; var step = 0
        val d = m.beginStructure(descriptor)
        loop@ while (true) {
            // Any index other than 0 to 2 or DECODE_DONE throws SerializationException.
            when (val index = d.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> min = d.decodeIntElement(descriptor, 0)
                1 -> max = d.decodeIntElement(descriptor, 1)
                2 -> step = d.decodeIntElement(descriptor, 2)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure runs only after the loop has consumed every element. An exception thrown
        // inside the loop skips it.
        d.endStructure(descriptor)
        return PageRange(min, max, step)
    }

    override fun serialize(m: Encoder, value: PageRange) {
        val e = m.beginStructure(descriptor)
        e.encodeIntElement(descriptor, 0, value.min)
        e.encodeIntElement(descriptor, 1, value.max)
        e.encodeIntElement(descriptor, 2, value.step)
        e.endStructure(descriptor)
    }

    /**
     * Holds one Int serializer per descriptor element, listed in the same order as the indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val intSerializer = Int.serializer()
        return arrayOf(intSerializer, intSerializer, intSerializer)
    }
}
