/*
 * Converts StepResult to and from a structured format with twelve optional elements, indexed 0 to
 * 11 in descriptor order. serialize emits an element only when its value differs from the
 * StepResult default or when the format asks for defaults. A RUNNING result with nothing else set
 * therefore encodes as an empty structure in formats that omit defaults. deserialize starts every
 * local at that same default, reads elements in decoder order until the end marker, and rebuilds
 * the object, so any absent element comes back as its default. No element is required, and an
 * index outside the descriptor throws SerializationException.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object StepResultSerializer : GeneratedSerializer<StepResult> {

    /**
     * Four nullable Int elements sit at indices 3 to 6, and retryAfterMs at index 10 is a nullable
     * Long. serialize, deserialize and childSerializers all use these positions directly.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.StepResult") {
        element("status", String.serializer().descriptor, isOptional = true)
        element("done", Boolean.serializer().descriptor, isOptional = true)
        element("blocked", Boolean.serializer().descriptor, isOptional = true)
        element("stageIndex", Int.serializer().nullable.descriptor, isOptional = true)
        element("progress", Int.serializer().nullable.descriptor, isOptional = true)
        element("step", Int.serializer().nullable.descriptor, isOptional = true)
        element("totalSteps", Int.serializer().nullable.descriptor, isOptional = true)
        element("code", String.serializer().nullable.descriptor, isOptional = true)
        element("message", String.serializer().nullable.descriptor, isOptional = true)
        element("busy", Boolean.serializer().descriptor, isOptional = true)
        element("retryAfterMs", Long.serializer().nullable.descriptor, isOptional = true)
        element("title", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: StepResult) {
        val output = encoder.beginStructure(descriptor)

        // status is omitted only when it equals RUNNING, so a value of DONE is written. An omitted
        // status decodes back to RUNNING through the fallback in deserialize, so both literals
        // must agree.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.status != "RUNNING") {
            output.encodeStringElement(descriptor, 0, value.status)
        }
        // The flags done, blocked and busy are written only when true unless defaults are
        // requested, because false is their default.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.done != false) {
            output.encodeBooleanElement(descriptor, 1, value.done)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.blocked != false) {
            output.encodeBooleanElement(descriptor, 2, value.blocked)
        }
        // A nullable element is written when it is non-null. A null value is left out rather than
        // encoded as null, unless the format requests defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.stageIndex != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.stageIndex)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.progress != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.progress)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.step != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.step)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.totalSteps != null) {
            output.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.totalSteps)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.code != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.code)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.message != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.message)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.busy != false) {
            output.encodeBooleanElement(descriptor, 9, value.busy)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.retryAfterMs != null) {
            // retryAfterMs is written with Long.serializer to match the Long element declared at
            // index 10.
            output.encodeNullableSerializableElement(descriptor, 10, Long.serializer(), value.retryAfterMs)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.title != null) {
            output.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.title)
        }

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): StepResult {
        val input = decoder.beginStructure(descriptor)

        // Each local starts at the StepResult default, except status, which is nullable here so an
        // absent status can fall back to its default after the loop. bit gains bit n when element
        // n is read.
        var index = 1
        var bit = 0
        var status: String? = null
        var done: Boolean = false
        var blocked: Boolean = false
        var stageIndex: Int? = null
        var progress: Int? = null
        var step: Int? = null
        var totalSteps: Int? = null
        var code: String? = null
        var message: String? = null
        var busy: Boolean = false
        var retryAfterMs: Long? = null
        var title: String? = null

        while (index != 0) {
            // The value -1 ends the loop. Any other index without a branch throws
            // SerializationException with that index in its message. A repeated element overwrites
            // the value read earlier.
            when (val elementIndex = input.decodeElementIndex(descriptor)) {
                0 -> {
                    status = input.decodeStringElement(descriptor, 0)
                    bit = bit or 0b1
                }

                1 -> {
                    done = input.decodeBooleanElement(descriptor, 1)
                    bit = bit or 0b10
                }

                2 -> {
                    blocked = input.decodeBooleanElement(descriptor, 2)
                    bit = bit or 0b100
                }

                3 -> {
                    // The current value is passed in as the previous one. An explicit null in the
                    // input decodes to null, the same result as an absent stageIndex.
                    stageIndex = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), stageIndex)
                    bit = bit or 0b1000
                }

                4 -> {
                    progress = input.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), progress)
                    bit = bit or 0b10000
                }

                5 -> {
                    step = input.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), step)
                    bit = bit or 0b100000
                }

                6 -> {
                    totalSteps = input.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), totalSteps)
                    bit = bit or 0b1000000
                }

                7 -> {
                    code = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), code)
                    bit = bit or 0b10000000
                }

                8 -> {
                    message = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), message)
                    bit = bit or 0b100000000
                }

                9 -> {
                    busy = input.decodeBooleanElement(descriptor, 9)
                    bit = bit or 0b1000000000
                }

                10 -> {
                    // retryAfterMs is read as a Long to match the element declared at index 10, so
                    // values beyond the Int range still fit.
                    retryAfterMs = input.decodeNullableSerializableElement(descriptor, 10, Long.serializer(), retryAfterMs)
                    bit = bit or 0b10000000000
                }

                11 -> {
                    title = input.decodeNullableSerializableElement(descriptor, 11, String.serializer(), title)
                    bit = bit or 0b100000000000
                }

                -1 -> index = 0
                else -> throw SerializationException("An unknown field for index $elementIndex")
            }
        }

        // Closing the structure after the end marker lets the decoder finish what beginStructure
        // opened.
        input.endStructure(descriptor)

        // Worked case: an input with only step 2 and totalSteps 5 gives status RUNNING, done,
        // blocked and busy false, and every other nullable field null.
        return StepResult(
            status = status ?: "RUNNING",
            done = done,
            blocked = blocked,
            stageIndex = stageIndex,
            progress = progress,
            step = step,
            totalSteps = totalSteps,
            code = code,
            message = message,
            busy = busy,
            retryAfterMs = retryAfterMs,
            title = title,
        )
    }

    /**
     * Lists serializers in element index order. The nullable wrappers at positions 3 to 8, 10 and
     * 11 must stay in step with descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Int.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        Long.serializer().nullable,
        String.serializer().nullable,
    )
}
