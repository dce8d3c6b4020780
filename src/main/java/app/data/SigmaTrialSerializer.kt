/*
 * Reads and writes a SigmaTrial with two Int counters and a nullable resetsAt string. deserialize
 * loops over the field indexes the decoder reports, records each field it sees as a bit in
 * loadedMask, and passes that mask together with the values to the SigmaTrial constructor.
 * serialize writes a field only when its value differs from 0 or null, or when the format asks for
 * defaults. All three elements are registered in init as optional, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object SigmaTrialSerializer : GeneratedSerializer<SigmaTrial> {
    /**
     * Built in init; every method reads it from here.
     */
    private val generatedDescriptor: SerialDescriptor

    /**
     * Index order: 0 actionsLeft (Int), 1 asksLeft (Int), 2 resetsAt (nullable String).
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(IntSerializer, IntSerializer, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): SigmaTrial {
        val descriptor = generatedDescriptor
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var shouldContinue = true
        // Bit 0 is actionsLeft, bit 1 is asksLeft and bit 2 is resetsAt. For example, input with
        // only asksLeft and resetsAt gives 0b110, which is 6.
        var loadedMask = 0
        var actionsLeft = 0
        var asksLeft = 0
        var resetsAt: String? = null
        while (shouldContinue) {
            // The decoder reports fields in input order. DECODE_DONE ends the loop, and any index
            // other than 0 to 2 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    actionsLeft = input.decodeIntElement(descriptor, 0)
                    loadedMask = loadedMask or (1 shl 0)
                }
                1 -> {
                    asksLeft = input.decodeIntElement(descriptor, 1)
                    loadedMask = loadedMask or (1 shl 1)
                }
                2 -> {
                    // The current value is passed as the previous value; a JSON null yields a null
                    // string.
                    resetsAt = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, resetsAt) as String?
                    loadedMask = loadedMask or (1 shl 2)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask is passed first so the constructor receives which fields were present; absent
        // fields arrive as 0 or null.
        return SigmaTrial(loadedMask, actionsLeft, asksLeft, resetsAt)
    }

    override fun serialize(encoder: Encoder, value: SigmaTrial) {
        val resetsAt = value.resetsAt
        val asksLeft = value.asksLeft
        val actionsLeft = value.actionsLeft
        val descriptor = generatedDescriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Zero counters are omitted, as is a null resetsAt below, unless defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 0) || actionsLeft != 0) {
            output.encodeIntElement(descriptor, 0, actionsLeft)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || asksLeft != 0) {
            output.encodeIntElement(descriptor, 1, asksLeft)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || resetsAt != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, resetsAt)
        }
        output.endStructure(descriptor)
    }

    override val descriptor: SerialDescriptor
        get() = generatedDescriptor

    init {
        // Three elements are declared, each optional, so any key may be missing from input.
        val builder = PluginGeneratedSerialDescriptor("pro.evnelor.app.data.SigmaTrial", this, 3)
        builder.addElement("actionsLeft", true)
        builder.addElement("asksLeft", true)
        builder.addElement("resetsAt", true)
        generatedDescriptor = builder
    }
}
