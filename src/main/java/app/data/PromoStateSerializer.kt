/*
 * Reads and writes PromoState: an optional campaign and voucher, delegated to CampaignSerializer
 * and VoucherSerializer wrapped to accept null, plus a lifetimeAccess flag. deserialize fills
 * locals that start as null, null and false, overwriting only the elements present, then builds
 * PromoState from them. serialize emits campaign and voucher only when non-null and lifetimeAccess
 * only when true, unless the format forces defaults. Default values therefore never appear in the
 * output otherwise.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
object PromoStateSerializer : GeneratedSerializer<PromoState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.PromoState"
    ) {
        // The .nullable wrapper lets an explicit null decode as no campaign or voucher rather than
        // being handed to the wrapped serializer.
        element("campaign", CampaignSerializer.nullable.descriptor, isOptional = true)
        element("voucher", VoucherSerializer.nullable.descriptor, isOptional = true)
        element("lifetimeAccess", Boolean.serializer().descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { CampaignSerializer.nullable }),
        builtinSerializer(lazy { VoucherSerializer.nullable }),
        builtinSerializer(lazy { Boolean.serializer() }),
    )

    override fun deserialize(decoder: Decoder): PromoState {
        val dec = decoder.beginStructure(descriptor)
        var codecMask = 0
        var campaign: Campaign? = null
        var voucher: Voucher? = null
        // All three locals start at their defaults, so {} decodes to PromoState(null, null,
        // false).
        var lifetimeAccess: Boolean = false
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { campaign = dec.decodeNullableSerializableElement(
                descriptor, 0, builtinSerializer(lazy { CampaignSerializer.nullable }), campaign)
                codecMask = codecMask or (1 shl 0) }
            1 -> { voucher = dec.decodeNullableSerializableElement(
                descriptor, 1, builtinSerializer(lazy { VoucherSerializer.nullable }), voucher)
                codecMask = codecMask or (1 shl 1) }
            2 -> { lifetimeAccess = dec.decodeBooleanElement(descriptor, 2)
                codecMask = codecMask or (1 shl 2) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(i)
        }
        dec.endStructure(descriptor)
        return PromoState(campaign = campaign, voucher = voucher, lifetimeAccess = lifetimeAccess)
    }

    override fun serialize(encoder: Encoder, value: PromoState) {
        // With defaults off, PromoState(null, null, true) is written with only lifetimeAccess.
        val target = encoder.beginStructure(descriptor)
        if (target.shouldEncodeElementDefault(descriptor, 0) || value.campaign != null) {
            target.encodeNullableSerializableElement(
                descriptor, 0, builtinSerializer(lazy { CampaignSerializer.nullable }), value.campaign)
        }
        if (target.shouldEncodeElementDefault(descriptor, 1) || value.voucher != null) {
            target.encodeNullableSerializableElement(
                descriptor, 1, builtinSerializer(lazy { VoucherSerializer.nullable }), value.voucher)
        }
        // false is the default, so it is only written when defaults are forced.
        if (target.shouldEncodeElementDefault(descriptor, 2) || value.lifetimeAccess) {
            target.encodeBooleanElement(descriptor, 2, value.lifetimeAccess)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
