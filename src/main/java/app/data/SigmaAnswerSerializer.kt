/*
 * Serializes SigmaAnswer by hand as four optional fields at indices 0 to 3, with the nested trial
 * field handled by SigmaTrialSerializer. Serialize writes answer only when non-empty, refused and
 * canApply only when true, and trial only when non-null, unless the format asks for defaults.
 * Deserialize starts from those same defaults, so an empty object yields an empty answer, two
 * false flags and a null trial; any index outside 0 to 3 raises UnknownFieldException.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
object SigmaAnswerSerializer : GeneratedSerializer<SigmaAnswer> {
    override val descriptor = buildClassSerialDescriptor("pro.evnelor.app.data.SigmaAnswer") {
        element("answer", String.serializer().descriptor, isOptional = true)
        element("refused", Boolean.serializer().descriptor, isOptional = true)
        // Wrapping SigmaTrialSerializer with nullable lets trial be either absent or an explicit
        // null.
        element("trial", SigmaTrialSerializer.nullable.descriptor, isOptional = true)
        element("canApply", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        SigmaTrialSerializer.nullable,
        Boolean.serializer(),
    )

    override fun serialize(encoder: Encoder, value: SigmaAnswer) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.answer != "") {
                encodeStringElement(descriptor, 0, value.answer)
            }
            // Booleans are written only when true, so refused true with canApply false encodes
            // without defaults as {"refused":true}.
            if (shouldEncodeElementDefault(descriptor, 1) || value.refused) {
                encodeBooleanElement(descriptor, 1, value.refused)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.trial != null) {
                // The non-null serializer is passed here; the encoder writes the null itself when
                // value.trial is null.
                encodeNullableSerializableElement(descriptor, 2, SigmaTrialSerializer, value.trial)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.canApply) {
                encodeBooleanElement(descriptor, 3, value.canApply)
            }
        }
    }

    override fun deserialize(decoder: Decoder): SigmaAnswer {
        return decoder.decodeStructure(descriptor) {
            var answer = ""
            var refused = false
            // These starting values must stay equal to the conditions in serialize, or an omitted
            // field would decode to something other than what was encoded.
            var trial: SigmaTrial? = null
            var canApply = false
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> answer = decodeStringElement(descriptor, index)
                    1 -> refused = decodeBooleanElement(descriptor, index)
                    2 -> trial = decodeNullableSerializableElement(descriptor, index, SigmaTrialSerializer, trial)
                    3 -> canApply = decodeBooleanElement(descriptor, index)
                    else -> throw UnknownFieldException(index)
                }
            }
            SigmaAnswer(answer, refused, trial, canApply)
        }
    }
}
