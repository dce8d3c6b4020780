/*
 * Encodes and decodes PaymentMethodInfo as four required string elements, id, name, shortName and
 * category, at indices 0 to 3. Decoding records in a bit mask which indices arrived and rejects
 * the object unless all four did. Encoding always writes all four.
 */
package app.data

import app.serial.CompositeDecoder.Companion.DECODE_DONE
import app.serial.Decoder
import app.serial.Encoder
import app.serial.GeneratedSerializer
import app.serial.KSerializer
import app.serial.SerialDescriptor
import app.serial.StringSerializer
import app.serial.UnknownFieldException
import app.serial.buildClassSerialDescriptor
import app.serial.throwMissingFieldException

object PaymentMethodInfoSerializer : GeneratedSerializer<PaymentMethodInfo> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.PaymentMethodInfo") {
        addElement("id", isOptional = false)
        addElement("name", isOptional = false)
        addElement("shortName", isOptional = false)
        addElement("category", isOptional = false)
    }

    /**
     * The slot order matches descriptor indices 0..3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): PaymentMethodInfo {
        val descriptor = descriptor
        val compositeInput = decoder.beginStructure(descriptor)
        // These locals stay null until their element is read. The mask, not these nulls, decides
        // whether anything is missing.
        var id: String? = null
        var name: String? = null
        var shortName: String? = null
        var category: String? = null
        // Bit i is set when element i is decoded, so the full set is 1+2+4+8 = 15.
        var seenFlags = 0
        var decoding = true
        while (decoding) {
            when (val index = compositeInput.decodeElementIndex(descriptor)) {
                DECODE_DONE -> decoding = false
                0 -> {
                    id = compositeInput.decodeStringElement(descriptor, 0)
                    seenFlags = seenFlags or (1 shl 0)
                }
                1 -> {
                    name = compositeInput.decodeStringElement(descriptor, 1)
                    seenFlags = seenFlags or (1 shl 1)
                }
                2 -> {
                    shortName = compositeInput.decodeStringElement(descriptor, 2)
                    seenFlags = seenFlags or (1 shl 2)
                }
                3 -> {
                    category = compositeInput.decodeStringElement(descriptor, 3)
                    seenFlags = seenFlags or (1 shl 3)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeInput.endStructure(descriptor)
        // All four fields are required.
        if (seenFlags != 15) throwMissingFieldException(seenFlags, 15, descriptor)
        // When the mask is 15, every local has been assigned, so the !! assertions hold.
        return PaymentMethodInfo(id!!, name!!, shortName!!, category!!)
    }

    /**
     * No element has a default, so all four are written unconditionally and in index order.
     */
    override fun serialize(encoder: Encoder, value: PaymentMethodInfo) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        val id = value.id
        val name = value.name
        val shortName = value.shortName
        val category = value.category
        compositeOutput.encodeStringElement(descriptor, 0, id)
        compositeOutput.encodeStringElement(descriptor, 1, name)
        compositeOutput.encodeStringElement(descriptor, 2, shortName)
        compositeOutput.encodeStringElement(descriptor, 3, category)
        compositeOutput.endStructure(descriptor)
    }
}
