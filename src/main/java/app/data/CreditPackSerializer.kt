/*
 * Converts CreditPack to and from a structured format one field at a time. The element indices 0
 * to 4 declared in descriptor are the shared key between serialize, deserialize and
 * childSerializers. Encoding always writes id, name, credits and priceRp, and writes badge only
 * when it is set or the format asks for defaults. Decoding reads elements in whatever order the
 * decoder reports them, records which ones were seen in a bit mask, and fails if credits or
 * priceRp never arrived. The opt-in is needed because GeneratedSerializer is marked as internal
 * library API.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object CreditPackSerializer : GeneratedSerializer<CreditPack> {

    /**
     * Declaration order fixes the indices that serialize and deserialize hard-code, with id at 0
     * and badge at 4. Inserting or reordering an element shifts every index in both methods and in
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.CreditPack") {
        element("id", String.serializer().descriptor, isOptional = false)
        element("name", String.serializer().descriptor, isOptional = false)
        element("credits", Int.serializer().descriptor, isOptional = false)
        element("priceRp", Int.serializer().descriptor, isOptional = false)
        element("badge", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: CreditPack) {
        val output = encoder.beginStructure(descriptor)

        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeIntElement(descriptor, 2, value.credits)
        output.encodeIntElement(descriptor, 3, value.priceRp)
        // A null badge is skipped unless the format requests defaults, so a pack with badge = null
        // normally encodes only four fields. Decoding a missing badge leaves it null, which gives
        // back the same value.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.badge != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.badge)
        }

        output.endStructure(descriptor)
    }

    /**
     * A missing id or name fails at requireNotNull with IllegalArgumentException. A missing
     * credits or priceRp fails at require with IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): CreditPack {
        val input = decoder.beginStructure(descriptor)

        // index only controls the loop and becomes 0 at the end marker. Each bit of bit marks one
        // element index as read; for example, reading credits sets 0b100.
        var index = 1
        var bit = 0
        var id: String? = null
        var name: String? = null
        var credits: Int = 0
        var priceRp: Int = 0
        var badge: String? = null

        while (index != 0) {
            // The decoder may report elements in any order and may skip absent ones. The value -1
            // is the end marker, and any other index outside 0 to 4 throws UnknownFieldException.
            // A repeated element overwrites the value read earlier.
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    bit = bit or 0b1
                }

                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    bit = bit or 0b10
                }

                2 -> {
                    credits = input.decodeIntElement(descriptor, 2)
                    bit = bit or 0b100
                }

                3 -> {
                    priceRp = input.decodeIntElement(descriptor, 3)
                    bit = bit or 0b1000
                }

                4 -> {
                    badge = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), badge)
                    bit = bit or 0b10000
                }

                -1 -> index = 0
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        input.endStructure(descriptor)

        // Only credits and priceRp need the mask, because their local default of 0 cannot tell an
        // absent field from a zero. Input with id, name and credits 5 but no priceRp passes the
        // first check and fails here with the message Field 'priceRp' is required.
        require((bit and 0b100) != 0) { "Field 'credits' is required" }
        require((bit and 0b1000) != 0) { "Field 'priceRp' is required" }
        return CreditPack(
            id = requireNotNull(id),
            name = requireNotNull(name),
            credits = credits,
            priceRp = priceRp,
            badge = badge,
        )
    }

    /**
     * Holds one serializer per element in descriptor order, with the nullable wrapper at position
     * 4 matching badge. This array must change together with descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer().nullable,
    )
}
