/*
 * Converts OrderStatus to and from a structured format with ten elements, each declared optional,
 * so a payload may carry any subset of them. serialize writes an element only when its value
 * differs from a fixed default or the format asks for defaults. deserialize restores those same
 * defaults for any element that never arrives, so an omitted value and a default value decode to
 * the same object. Element indices 0 to 9 from descriptor tie both methods and childSerializers
 * together. payment is handed to PaymentDetail's own serializer as a nested structure.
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
object OrderStatusSerializer : GeneratedSerializer<OrderStatus> {

    /**
     * Indices follow this order, from status at 0 to payment at 9. Because every element is
     * optional, no check after decoding rejects missing fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.OrderStatus") {
        element("status", String.serializer().descriptor, isOptional = true)
        element("amount", Int.serializer().descriptor, isOptional = true)
        element("kind", String.serializer().descriptor, isOptional = true)
        element("projectId", String.serializer().nullable.descriptor, isOptional = true)
        element("credits", Int.serializer().descriptor, isOptional = true)
        element("paymentUrl", String.serializer().nullable.descriptor, isOptional = true)
        element("gateway", String.serializer().descriptor, isOptional = true)
        element("isSandbox", Boolean.serializer().descriptor, isOptional = true)
        element("serverTime", String.serializer().nullable.descriptor, isOptional = true)
        element("payment", PaymentDetail.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: OrderStatus) {
        val output = encoder.beginStructure(descriptor)

        // Each comparison literal must match its fallback in deserialize. When defaults are not
        // requested, an order with status PENDING, amount 0 and kind CREDITS writes none of those
        // three, and decoding fills them back in from the same literals.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.status != "PENDING") {
            output.encodeStringElement(descriptor, 0, value.status)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.amount != 0) {
            output.encodeIntElement(descriptor, 1, value.amount)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.kind != "CREDITS") {
            output.encodeStringElement(descriptor, 2, value.kind)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.projectId != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.projectId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.credits != 0) {
            output.encodeIntElement(descriptor, 4, value.credits)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.paymentUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.paymentUrl)
        }
        // The gateway default literal is repeated as the fallback in deserialize. Changing one
        // without the other makes an omitted gateway decode to a different value.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.gateway != "PAKASIR") {
            output.encodeStringElement(descriptor, 6, value.gateway)
        }
        // isSandbox is written only when it is true, unless defaults are requested; an absent
        // isSandbox decodes to false.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.isSandbox != false) {
            output.encodeBooleanElement(descriptor, 7, value.isSandbox)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.serverTime != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.serverTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.payment != null) {
            output.encodeNullableSerializableElement(descriptor, 9, PaymentDetail.serializer(), value.payment)
        }

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OrderStatus {
        val input = decoder.beginStructure(descriptor)

        // status, kind and gateway are held as nullable locals so that absence can be detected and
        // replaced with their defaults after the loop. bit gains bit n when element n is read.
        var index = 1
        var bit = 0
        var status: String? = null
        var amount: Int = 0
        var kind: String? = null
        var projectId: String? = null
        var credits: Int = 0
        var paymentUrl: String? = null
        var gateway: String? = null
        var isSandbox: Boolean = false
        var serverTime: String? = null
        var payment: PaymentDetail? = null

        while (index != 0) {
            // Elements arrive in decoder order. The value -1 ends the loop, and any other unknown
            // index throws UnknownFieldException, so an element added to descriptor also needs its
            // own branch here.
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                0 -> {
                    status = input.decodeStringElement(descriptor, 0)
                    bit = bit or 0b1
                }

                1 -> {
                    amount = input.decodeIntElement(descriptor, 1)
                    bit = bit or 0b10
                }

                2 -> {
                    kind = input.decodeStringElement(descriptor, 2)
                    bit = bit or 0b100
                }

                3 -> {
                    // The current value is passed in as the previous one. An explicit null in the
                    // input sets projectId to null, just as an absent element leaves it null.
                    projectId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), projectId)
                    bit = bit or 0b1000
                }

                4 -> {
                    credits = input.decodeIntElement(descriptor, 4)
                    bit = bit or 0b10000
                }

                5 -> {
                    paymentUrl = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), paymentUrl)
                    bit = bit or 0b100000
                }

                6 -> {
                    gateway = input.decodeStringElement(descriptor, 6)
                    bit = bit or 0b1000000
                }

                7 -> {
                    isSandbox = input.decodeBooleanElement(descriptor, 7)
                    bit = bit or 0b10000000
                }

                8 -> {
                    serverTime = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), serverTime)
                    bit = bit or 0b100000000
                }

                9 -> {
                    // payment is decoded as a nested structure through PaymentDetail's serializer,
                    // so that serializer's rules decide what happens to a malformed payment.
                    payment = input.decodeNullableSerializableElement(descriptor, 9, PaymentDetail.serializer(), payment)
                    bit = bit or 0b1000000000
                }

                -1 -> index = 0
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        // endStructure comes only after the end marker, so the decoder can close the structure it
        // opened in beginStructure.
        input.endStructure(descriptor)

        // Worked case: an input containing only amount 5000 and credits 50 yields status PENDING,
        // kind CREDITS, the default gateway, isSandbox false and every nullable field null.
        return OrderStatus(
            status = status ?: "PENDING",
            amount = amount,
            kind = kind ?: "CREDITS",
            projectId = projectId,
            credits = credits,
            paymentUrl = paymentUrl,
            gateway = gateway ?: "PAKASIR",
            isSandbox = isSandbox,
            serverTime = serverTime,
            payment = payment,
        )
    }

    /**
     * Lists serializers in element index order. Positions 3, 5, 8 and 9 are nullable to match the
     * nullable elements in descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        String.serializer(),
        String.serializer().nullable,
        Int.serializer(),
        String.serializer().nullable,
        String.serializer(),
        Boolean.serializer(),
        String.serializer().nullable,
        PaymentDetail.serializer().nullable,
    )
}
