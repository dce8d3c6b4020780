/*
 * Serializes PaymentDetail by hand as nine optional fields at fixed indices 0 to 8, which the
 * descriptor, childSerializers, serialize and deserialize must all list in the same order.
 * Encoding writes a field only when it differs from its default or the format requests defaults,
 * so a default instance becomes an empty object. Decoding starts each field at that same default
 * and overwrites only the fields present, so input that omits some or all fields yields the class
 * defaults for them.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object PaymentDetailSerializer : GeneratedSerializer<PaymentDetail> {
    /**
     * The last four elements use nullable descriptors, so an explicit JSON null is accepted for
     * them; the five primitive fields are not nullable.
     */
    override val descriptor = buildClassSerialDescriptor("pro.evnelor.app.data.PaymentDetail") {
        element("method", String.serializer().descriptor, isOptional = true)
        element("methodLabel", String.serializer().descriptor, isOptional = true)
        element("amount", Int.serializer().descriptor, isOptional = true)
        element("fee", Int.serializer().descriptor, isOptional = true)
        element("totalPayment", Int.serializer().descriptor, isOptional = true)
        element("paymentNumber", String.serializer().nullable.descriptor, isOptional = true)
        element("paymentUrl", String.serializer().nullable.descriptor, isOptional = true)
        element("expiresAt", String.serializer().nullable.descriptor, isOptional = true)
        element("qrCodeUrl", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Same order and nullability as the descriptor above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: PaymentDetail) {
        encoder.encodeStructure(descriptor) {
            // The "qris" literal has to equal both the default in PaymentDetail and the starting
            // value in deserialize; if they differ, an omitted method would read back as a
            // different value.
            if (shouldEncodeElementDefault(descriptor, 0) || value.method != "qris") {
                encodeStringElement(descriptor, 0, value.method)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.methodLabel != "") {
                encodeStringElement(descriptor, 1, value.methodLabel)
            }
            // Numbers are skipped at zero, so amount 10000, fee 0 and totalPayment 10000 encode
            // without defaults as {"amount":10000,"totalPayment":10000}, and decoding that gives
            // fee 0 again.
            if (shouldEncodeElementDefault(descriptor, 2) || value.amount != 0) {
                encodeIntElement(descriptor, 2, value.amount)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.fee != 0) {
                encodeIntElement(descriptor, 3, value.fee)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.totalPayment != 0) {
                encodeIntElement(descriptor, 4, value.totalPayment)
            }
            // A null value is dropped unless defaults are requested, in which case an explicit
            // null is written for it.
            if (shouldEncodeElementDefault(descriptor, 5) || value.paymentNumber != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.paymentNumber)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.paymentUrl != null) {
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.paymentUrl)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.expiresAt != null) {
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.expiresAt)
            }
            if (shouldEncodeElementDefault(descriptor, 8) || value.qrCodeUrl != null) {
                encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.qrCodeUrl)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PaymentDetail {
        return decoder.decodeStructure(descriptor) {
            // These starting values are what a field keeps when the input leaves it out.
            var method = "qris"
            var methodLabel = ""
            var amount = 0
            var fee = 0
            var totalPayment = 0
            var paymentNumber: String? = null
            var paymentUrl: String? = null
            var expiresAt: String? = null
            var qrCodeUrl: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> method = decodeStringElement(descriptor, index)
                    1 -> methodLabel = decodeStringElement(descriptor, index)
                    2 -> amount = decodeIntElement(descriptor, index)
                    3 -> fee = decodeIntElement(descriptor, index)
                    4 -> totalPayment = decodeIntElement(descriptor, index)
                    // The current value is passed as the previous value; for a plain nullable
                    // string the decoded value replaces it, and a JSON null sets it to null.
                    5 -> paymentNumber = decodeNullableSerializableElement(descriptor, index, String.serializer(), paymentNumber)
                    6 -> paymentUrl = decodeNullableSerializableElement(descriptor, index, String.serializer(), paymentUrl)
                    7 -> expiresAt = decodeNullableSerializableElement(descriptor, index, String.serializer(), expiresAt)
                    8 -> qrCodeUrl = decodeNullableSerializableElement(descriptor, index, String.serializer(), qrCodeUrl)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            // Arguments are positional in constructor order, so reordering PaymentDetail's
            // properties would move same-typed values such as amount and fee into each other's
            // place.
            PaymentDetail(method, methodLabel, amount, fee, totalPayment, paymentNumber, paymentUrl, expiresAt, qrCodeUrl)
        }
    }
}
