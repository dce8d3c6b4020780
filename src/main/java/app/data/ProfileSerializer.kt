/*
 * Converts Profile to and from a kotlinx.serialization structure of fifteen optional elements,
 * keyed by the indices that descriptor fixes. serialize, childSerializers and deserialize all rely
 * on that same index order, so adding, removing or reordering a field means changing the
 * descriptor and all three methods together. Encoding skips an element equal to its default unless
 * the format asks for defaults. Decoding starts every field at those same defaults, so omitted
 * keys read back unchanged. The two list fields take their serializers from
 * Profile.childSerializers instead of building them here.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * The object holds no mutable state, so one instance serves every encode and decode call.
 */
object ProfileSerializer : GeneratedSerializer<Profile> {
    /**
     * Every element is optional, so a missing key never makes decoding fail; the order of these
     * calls defines indices 0 to 14 used by every method below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.Profile") {
        element<String?>("avatarUrl", isOptional = true)
        element<String?>("nickname", isOptional = true)
        element<String?>("jenjang", isOptional = true)
        element<String?>("kampus", isOptional = true)
        element<String?>("prodi", isOptional = true)
        element<String?>("fakultas", isOptional = true)
        element<String?>("thesisStage", isOptional = true)
        element<String?>("targetTimeline", isOptional = true)
        element<Boolean?>("hasSupervisor", isOptional = true)
        element<List<String>>("interests", isOptional = true)
        element<String?>("method", isOptional = true)
        element<String?>("citationStyle", isOptional = true)
        element<List<String>>("challenges", isOptional = true)
        element<String?>("aiTone", isOptional = true)
        element<String?>("onboardedAt", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: Profile) {
        val composite = encoder.beginStructure(descriptor)
        // Entries 9 and 12 of Profile.childSerializers supply the list serializers; the unchecked
        // casts below assume they handle List<String>.
        val targetSerializers = Profile.childSerializers
        // Fields are written only when they differ from their default or the format asks for defaults
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.avatarUrl != null) composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.avatarUrl)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nickname != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nickname)
        // jenjang is left out only when it equals "S1"; an explicit null differs from that default
        // and is written as null. For example, jenjang = null gives "jenjang": null, while jenjang
        // = "S1" writes nothing when defaults are off.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.jenjang != "S1") composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.jenjang)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.kampus != null) composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.kampus)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.prodi != null) composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.prodi)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.fakultas != null) composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.fakultas)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.thesisStage != null) composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.thesisStage)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.targetTimeline != null) composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.targetTimeline)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.hasSupervisor != null) composite.encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.hasSupervisor)
        // Lists are compared by content, so an empty interests list is skipped and ["AI"] is
        // written.
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.interests != emptyList<String>()) composite.encodeSerializableElement(descriptor, 9, targetSerializers[9].value as KSerializer<List<String>>, value.interests)
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.method != null) composite.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.method)
        // citationStyle and aiTone are compared against their non-null defaults "APA" and
        // "santai", so a null for either is written out.
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.citationStyle != "APA") composite.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.citationStyle)
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.challenges != emptyList<String>()) composite.encodeSerializableElement(descriptor, 12, targetSerializers[12].value as KSerializer<List<String>>, value.challenges)
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.aiTone != "santai") composite.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.aiTone)
        if (composite.shouldEncodeElementDefault(descriptor, 14) || value.onboardedAt != null) composite.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.onboardedAt)
        composite.endStructure(descriptor)
    }

    /**
     * Returns per-element serializers in descriptor order, with a nullable wrapper for each
     * nullable field. Entries 9 and 12 reuse Profile.childSerializers, so list handling matches
     * serialize and deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val targetSerializers = Profile.childSerializers
        return arrayOf(String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
        targetSerializers[9].value,
        String.serializer().nullable,
        String.serializer().nullable,
        targetSerializers[12].value,
        String.serializer().nullable,
        String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): Profile {
        val composite = decoder.beginStructure(descriptor)
        val targetSerializers = Profile.childSerializers
        // Each local starts at its field's default, so a key absent from the input keeps that
        // default. For example, input without citationStyle yields "APA" and input without
        // interests yields an empty list.
        var field0: String? = null
        var field1: String? = null
        var field2: String? = "S1"
        var field3: String? = null
        var field4: String? = null
        var field5: String? = null
        var field6: String? = null
        var field7: String? = null
        var field8: Boolean? = null
        var field9: List<String>? = emptyList<String>()
        var field10: String? = null
        var field11: String? = "APA"
        var field12: List<String>? = emptyList<String>()
        var field13: String? = "santai"
        var field14: String? = null
        var loop = true
        while (loop) {
            // decodeElementIndex returns indices in the order the keys appear in the input, not
            // descriptor order, until DECODE_DONE; any index outside 0 to 14 throws.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // The current local is passed as the previous value, and the decoded result
                // replaces it.
                0 -> field0 = composite.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), field0)
                1 -> field1 = composite.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), field1)
                // An explicit null for jenjang replaces "S1" with null, because the local is
                // nullable and goes straight to the constructor; the same holds for citationStyle
                // and aiTone.
                2 -> field2 = composite.decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), field2)
                3 -> field3 = composite.decodeNullableSerializableElement<String>(descriptor, 3, String.serializer(), field3)
                4 -> field4 = composite.decodeNullableSerializableElement<String>(descriptor, 4, String.serializer(), field4)
                5 -> field5 = composite.decodeNullableSerializableElement<String>(descriptor, 5, String.serializer(), field5)
                6 -> field6 = composite.decodeNullableSerializableElement<String>(descriptor, 6, String.serializer(), field6)
                7 -> field7 = composite.decodeNullableSerializableElement<String>(descriptor, 7, String.serializer(), field7)
                8 -> field8 = composite.decodeNullableSerializableElement<Boolean>(descriptor, 8, Boolean.serializer(), field8)
                9 -> field9 = composite.decodeSerializableElement(descriptor, 9, targetSerializers[9].value as KSerializer<List<String>>, field9)
                10 -> field10 = composite.decodeNullableSerializableElement<String>(descriptor, 10, String.serializer(), field10)
                11 -> field11 = composite.decodeNullableSerializableElement<String>(descriptor, 11, String.serializer(), field11)
                12 -> field12 = composite.decodeSerializableElement(descriptor, 12, targetSerializers[12].value as KSerializer<List<String>>, field12)
                13 -> field13 = composite.decodeNullableSerializableElement<String>(descriptor, 13, String.serializer(), field13)
                14 -> field14 = composite.decodeNullableSerializableElement<String>(descriptor, 14, String.serializer(), field14)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure closes the structure opened by beginStructure once DECODE_DONE has been
        // seen.
        composite.endStructure(descriptor)
        // Only interests and challenges get ?: fallbacks, which keep the non-null list properties
        // filled even though their locals are typed nullable.
        return Profile(
            avatarUrl = field0,
            nickname = field1,
            jenjang = field2,
            kampus = field3,
            prodi = field4,
            fakultas = field5,
            thesisStage = field6,
            targetTimeline = field7,
            hasSupervisor = field8,
            interests = field9 ?: emptyList(),
            method = field10,
            citationStyle = field11,
            challenges = field12 ?: emptyList(),
            aiTone = field13,
            onboardedAt = field14
        )
    }
}
