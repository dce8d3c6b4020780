/*
 * Converts TitleQualityStatus to and from a kotlinx.serialization format with four optional
 * elements: two flags, a nullable count and a nullable nested TitleAnalysis handled by that type's
 * own serializer. deserialize starts from false, false, null and null, then overwrites whatever
 * the input supplies. serialize omits any element still at that value unless the format encodes
 * defaults. Because nothing is required, any structure with only known names decodes without a
 * missing-field error.
 */
package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object TitleQualityStatusSerializer : GeneratedSerializer<TitleQualityStatus> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("pro.evnelor.app.data.TitleQualityStatus", this, 4).apply {
            addElement("authenticated", isOptional = true)
            addElement("unlimited", isOptional = true)
            addElement("remaining", isOptional = true)
            addElement("lastResult", isOptional = true)
        }

    /**
     * Order matches the descriptor indices. Index 3 delegates to TitleAnalysis.serializer()
     * wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(), Boolean.serializer(), Int.serializer().nullable, TitleAnalysis.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): TitleQualityStatus {
        var authenticated = false
        var unlimited = false
        var remaining: Int? = null
        var lastResult: TitleAnalysis? = null
        // Example: input holding only unlimited = true yields TitleQualityStatus(false, true,
        // null, null).
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> authenticated = decodeBooleanElement(descriptor, 0)
                    1 -> unlimited = decodeBooleanElement(descriptor, 1)
                    // An explicit null for remaining in the input leaves it null, so after
                    // decoding it looks the same as a missing element.
                    2 -> remaining = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), remaining)
                    3 -> lastResult = decodeNullableSerializableElement(descriptor, 3, TitleAnalysis.serializer(), lastResult)
                    // Unknown indices throw UnknownFieldException here rather than being skipped.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        return TitleQualityStatus(authenticated, unlimited, remaining, lastResult)
    }

    override fun serialize(encoder: Encoder, value: TitleQualityStatus) {
        encoder.encodeStructure(descriptor) {
            // Writing that example back produces just the unlimited element, and decoding it
            // restores the same four values.
            if (shouldEncodeElementDefault(descriptor, 0) || value.authenticated != false) encodeBooleanElement(descriptor, 0, value.authenticated)
            if (shouldEncodeElementDefault(descriptor, 1) || value.unlimited != false) encodeBooleanElement(descriptor, 1, value.unlimited)
            if (shouldEncodeElementDefault(descriptor, 2) || value.remaining != null) encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.remaining)
            if (shouldEncodeElementDefault(descriptor, 3) || value.lastResult != null) encodeNullableSerializableElement(descriptor, 3, TitleAnalysis.serializer(), value.lastResult)
        }
    }
}
