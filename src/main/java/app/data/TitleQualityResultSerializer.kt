/*
 * Encodes and decodes TitleQualityResult as four optional elements: a nullable analysis, two
 * booleans and a nullable count. Decoding begins from the constructor defaults and overwrites any
 * element present. Encoding drops an element whose value matches its default, unless the encoder
 * asks for defaults.
 */
package app.data

import app.serial.BooleanSerializer
import app.serial.CompositeDecoder.Companion.DECODE_DONE
import app.serial.Decoder
import app.serial.Encoder
import app.serial.GeneratedSerializer
import app.serial.IntSerializer
import app.serial.KSerializer
import app.serial.SerialDescriptor
import app.serial.UnknownFieldException
import app.serial.buildClassSerialDescriptor
import app.serial.nullable

object TitleQualityResultSerializer : GeneratedSerializer<TitleQualityResult> {
    /**
     * The element order fixes the indices 0..3 used by every branch below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.TitleQualityResult") {
        addElement("analysis", isOptional = true)
        addElement("cached", isOptional = true)
        addElement("unlimited", isOptional = true)
        addElement("remaining", isOptional = true)
    }

    /**
     * The nullable wrappers on slots 0 and 3 match the nullable analysis and remaining properties.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TitleAnalysisSerializer.nullable, BooleanSerializer, BooleanSerializer, IntSerializer.nullable)

    override fun deserialize(decoder: Decoder): TitleQualityResult {
        val descriptor = descriptor
        val compositeInput = decoder.beginStructure(descriptor)
        // These start values mirror the constructor defaults, so an empty object decodes to
        // TitleQualityResult().
        var analysis: TitleAnalysis? = null
        var cached = false
        var unlimited = false
        var remaining: Int? = null
        var decoding = true
        while (decoding) {
            // Any index outside 0..3 throws UnknownFieldException.
            when (val index = compositeInput.decodeElementIndex(descriptor)) {
                DECODE_DONE -> decoding = false
                0 -> {
                    analysis = compositeInput.decodeNullableSerializableElement(descriptor, 0, TitleAnalysisSerializer, analysis)
                }
                1 -> {
                    cached = compositeInput.decodeBooleanElement(descriptor, 1)
                }
                2 -> {
                    unlimited = compositeInput.decodeBooleanElement(descriptor, 2)
                }
                3 -> {
                    // An explicit null for remaining is kept as null, the same as an absent key.
                    remaining = compositeInput.decodeNullableSerializableElement(descriptor, 3, IntSerializer, remaining)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeInput.endStructure(descriptor)
        // The positional order matches the constructor.
        return TitleQualityResult(analysis, cached, unlimited, remaining)
    }

    override fun serialize(encoder: Encoder, value: TitleQualityResult) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        val analysis = value.analysis
        val cached = value.cached
        val unlimited = value.unlimited
        val remaining = value.remaining
        // analysis is written only when it is non-null or defaults are requested.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || analysis != null) compositeOutput.encodeNullableSerializableElement(descriptor, 0, TitleAnalysisSerializer, analysis)
        // The booleans are written only when true, unless defaults are requested: cached=false is
        // omitted, and cached=true is emitted.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || cached) compositeOutput.encodeBooleanElement(descriptor, 1, cached)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || unlimited) compositeOutput.encodeBooleanElement(descriptor, 2, unlimited)
        // A remaining of 0 is written, because only null is its default.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || remaining != null) compositeOutput.encodeNullableSerializableElement(descriptor, 3, IntSerializer, remaining)
        compositeOutput.endStructure(descriptor)
    }
}
