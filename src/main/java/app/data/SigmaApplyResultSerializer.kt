/*
 * Converts SigmaApplyResult to and from a kotlinx.serialization format with three optional
 * elements: version, sections and revisions. The list serializers come from
 * SigmaApplyResult.childSerializers at indices 1 and 2, in childSerializers, deserialize and
 * serialize alike, which keeps the three in step. No element is required, so input with none of
 * them decodes to an empty version and two empty lists.
 */
package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
object SigmaApplyResultSerializer : GeneratedSerializer<SigmaApplyResult> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("pro.evnelor.app.data.SigmaApplyResult", this, 3).apply {
            addElement("version", isOptional = true)
            addElement("sections", isOptional = true)
            addElement("revisions", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), SigmaApplyResult.childSerializers[1].value, SigmaApplyResult.childSerializers[2].value
    )

    override fun deserialize(decoder: Decoder): SigmaApplyResult {
        // Start values equal the defaults serialize compares with, so an omitted element decodes
        // back to the same value it had before writing.
        var version = ""
        var sections = emptyList<SigmaSectionHtml>()
        var revisions = emptyList<SigmaRevision>()
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    // Elements may arrive in any order. Indices other than 0, 1, 2 and DECODE_DONE
                    // throw UnknownFieldException.
                    0 -> version = decodeStringElement(descriptor, 0)
                    1 -> sections = decodeSerializableElement(descriptor, 1, SigmaApplyResult.childSerializers[1].value, sections)
                    2 -> revisions = decodeSerializableElement(descriptor, 2, SigmaApplyResult.childSerializers[2].value, revisions)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        return SigmaApplyResult(version, sections, revisions)
    }

    override fun serialize(encoder: Encoder, value: SigmaApplyResult) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.version != "") encodeStringElement(descriptor, 0, value.version)
            // Lists are compared by equality with an empty list, so an empty list is skipped
            // unless the format encodes defaults. For example, a result with version "" and no
            // sections or revisions writes an empty structure.
            if (shouldEncodeElementDefault(descriptor, 1) || value.sections != emptyList<SigmaSectionHtml>()) encodeSerializableElement(descriptor, 1, SigmaApplyResult.childSerializers[1].value, value.sections)
            if (shouldEncodeElementDefault(descriptor, 2) || value.revisions != emptyList<SigmaRevision>()) encodeSerializableElement(descriptor, 2, SigmaApplyResult.childSerializers[2].value, value.revisions)
        }
    }
}
