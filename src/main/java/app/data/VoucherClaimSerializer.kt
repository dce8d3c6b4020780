/*
 * Converts VoucherClaim to and from a two-element structure: a nullable voucher handled by
 * VoucherSerializer, and a created flag. Both elements are optional. serialize omits each one at
 * its default (null and false) unless the format asks for defaults, and deserialize starts from
 * those same defaults, so absent keys read back unchanged. The descriptor, childSerializers and
 * both methods share index 0 for voucher and index 1 for created.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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

object VoucherClaimSerializer : GeneratedSerializer<VoucherClaim> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.VoucherClaim") {
        element<Voucher?>("voucher", isOptional = true)
        element<Boolean>("created", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: VoucherClaim) {
        val composite = encoder.beginStructure(descriptor)
        // Fields are written only when they differ from their default or the format asks for defaults
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.voucher != null) composite.encodeNullableSerializableElement(descriptor, 0, VoucherSerializer, value.voucher)
        // created is written only when true, so with defaults off a claim with no voucher and
        // created false encodes as an empty object.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.created) composite.encodeBooleanElement(descriptor, 1, value.created)
        composite.endStructure(descriptor)
    }

    /**
     * VoucherSerializer is wrapped as nullable to match the Voucher? element in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(VoucherSerializer.nullable,
        Boolean.serializer())

    override fun deserialize(decoder: Decoder): VoucherClaim {
        val composite = decoder.beginStructure(descriptor)
        var field0: app.data.Voucher? = null
        var field1: Boolean? = false
        var loop = true
        while (loop) {
            // Keys may arrive in either order; any index other than 0, 1 or DECODE_DONE throws.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // Voucher decoding is delegated to VoucherSerializer, with the current value
                // passed as the previous one; an explicit null leaves voucher null.
                0 -> field0 = composite.decodeNullableSerializableElement<app.data.Voucher>(descriptor, 0, VoucherSerializer, field0)
                1 -> field1 = composite.decodeBooleanElement(descriptor, 1)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        return VoucherClaim(
            voucher = field0,
            created = field1 ?: false
        )
    }
}
