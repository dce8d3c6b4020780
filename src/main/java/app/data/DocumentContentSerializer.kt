/*
 * Reads and writes DocumentContent by hand as a nine-element structure, using the library's
 * internal serializer classes. The descriptor fixes each element's name and its index from 0 to 8.
 * childSerializers, deserialize and serialize all address elements by those same indices, so the
 * four lists must stay in the same order. Decoding records each element it sees as one bit of a
 * mask and passes that mask, along with the raw values, to a DocumentContent constructor. Encoding
 * leaves out any element equal to its empty default unless the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DocumentContentSerializer : GeneratedSerializer<DocumentContent> {
    /**
     * Each element is added with true, which marks it optional, so input may leave any of them
     * out; the order of these calls defines the indices used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pro.evnelor.app.data.DocumentContent", this, 9).apply {
        addElement("title", true)
        addElement("kind", true)
        addElement("docLabel", true)
        addElement("abstrak", true)
        addElement("sections", true)
        addElement("daftarPustaka", true)
        addElement("continuationComplete", true)
        addElement("targetPages", true)
        addElement("failedContinuation", true)
    }

    /**
     * Only index 4 comes from DocumentContent.childSerializers, the same lazy entry that decode
     * and encode use for sections; the rest are primitive serializers listed in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DocumentContent.childSerializers
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            serializers[4].value,
            StringSerializer,
            BooleanSerializer,
            IntSerializer.nullable,
            ka.b0_2.a.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): DocumentContent {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = DocumentContent.childSerializers
        // i is the loop flag; it drops to 0 once decodeElementIndex reports -1, meaning no
        // elements remain.
        var i = 1
        var continuationComplete = false
        var title: String? = null
        var kind: String? = null
        var docLabel: String? = null
        var abstrak: String? = null
        var sections: List<DocSection>? = null
        var daftarPustaka: String? = null
        var targetPages: Int? = null
        var failedContinuation: ka.y_2? = null
        // Bit n is set when element n is read. For example, input holding only title and sections
        // gives 1 or 16 = 17. Unread fields reach the constructor as null or false next to this
        // mask.
        var flags = 0
        while (i != 0) {
            val index = input.decodeElementIndex(descriptor)
            // Index -1 ends the loop; any index outside 0 to 8 aborts decoding with
            // UnknownFieldException.
            when (index) {
                -1 -> i = 0
                0 -> {
                    title = input.decodeStringElement(descriptor, 0)
                    flags = flags or 1
                }
                1 -> {
                    kind = input.decodeStringElement(descriptor, 1)
                    flags = flags or 2
                }
                2 -> {
                    docLabel = input.decodeStringElement(descriptor, 2)
                    flags = flags or 4
                }
                3 -> {
                    abstrak = input.decodeStringElement(descriptor, 3)
                    flags = flags or 8
                }
                4 -> {
                    // The current value is passed as the previous value so a format can merge into
                    // it; it is null unless sections appears more than once.
                    sections = input.decodeSerializableElement(descriptor, 4, serializers[4].value, sections) as List<DocSection>?
                    flags = flags or 16
                }
                5 -> {
                    daftarPustaka = input.decodeStringElement(descriptor, 5)
                    flags = flags or 32
                }
                6 -> {
                    continuationComplete = input.decodeBooleanElement(descriptor, 6)
                    flags = flags or 64
                }
                7 -> {
                    targetPages = input.decodeNullableSerializableElement(descriptor, 7, IntSerializer, targetPages) as Int?
                    flags = flags or 128
                }
                8 -> {
                    failedContinuation = input.decodeNullableSerializableElement(descriptor, 8, ka.b0_2.a, failedContinuation) as ka.y_2?
                    flags = flags or 256
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs after the last element and before the object is built, so the decoder
        // can close the structure before the result is returned.
        input.endStructure(descriptor)
        return DocumentContent(flags, title, kind, docLabel, abstrak, sections, daftarPustaka, continuationComplete, targetPages, failedContinuation)
    }

    override fun serialize(encoder: Encoder, value: DocumentContent) {
        val self = value
        val failedContinuation = self.failedContinuation
        val targetPages = self.targetPages
        val continuationComplete = self.continuationComplete
        val daftarPustaka = self.daftarPustaka
        val sections = self.sections
        val abstrak = self.abstrak
        val docLabel = self.docLabel
        val kind = self.kind
        val title = self.title
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = DocumentContent.childSerializers
        // Each element is written only when the format asks for defaults or the value differs from
        // its empty default: "" for strings, an empty list, false, or null. For example, an empty
        // title is skipped by a format that omits defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || title != "") output.encodeStringElement(descriptor, 0, title)
        if (output.shouldEncodeElementDefault(descriptor, 1) || kind != "") output.encodeStringElement(descriptor, 1, kind)
        if (output.shouldEncodeElementDefault(descriptor, 2) || docLabel != "") output.encodeStringElement(descriptor, 2, docLabel)
        if (output.shouldEncodeElementDefault(descriptor, 3) || abstrak != "") output.encodeStringElement(descriptor, 3, abstrak)
        // The check uses list equality, so any empty list is skipped, not just one particular
        // instance.
        if (output.shouldEncodeElementDefault(descriptor, 4) || sections != emptyList<DocSection>()) output.encodeSerializableElement(descriptor, 4, serializers[4].value, sections)
        if (output.shouldEncodeElementDefault(descriptor, 5) || daftarPustaka != "") output.encodeStringElement(descriptor, 5, daftarPustaka)
        // Without a request for defaults, only true is written; false is left out.
        if (output.shouldEncodeElementDefault(descriptor, 6) || continuationComplete) output.encodeBooleanElement(descriptor, 6, continuationComplete)
        if (output.shouldEncodeElementDefault(descriptor, 7) || targetPages != null) output.encodeNullableSerializableElement(descriptor, 7, IntSerializer, targetPages)
        if (output.shouldEncodeElementDefault(descriptor, 8) || failedContinuation != null) output.encodeNullableSerializableElement(descriptor, 8, ka.b0_2.a, failedContinuation)
        output.endStructure(descriptor)
    }
}
