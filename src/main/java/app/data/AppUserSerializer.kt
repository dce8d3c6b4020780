/*
 * Converts AppUser to and from any kotlinx.serialization format by hand, using 19 named elements.
 * The descriptor fixes each element's index and name. childSerializers, deserialize and serialize
 * all rely on those same indices, so an element that is added or moved must change in all four
 * places and in AppUser's constructor order. Decoding starts every property at its default,
 * overwrites whatever the input supplies, and then checks that id and email arrived. Encoding
 * skips any optional element that is still at that same default, unless the format asks for
 * defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AppUserSerializer : GeneratedSerializer<AppUser> {

    /**
     * Index order here is the contract: element k is read and written at index k everywhere below.
     * Only id and email are non-optional, and they match the two bits checked after decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("pro.evnelor.app.data.AppUser", this, 19).apply {
            addElement("id")
            addElement("email")
            addElement("name", isOptional = true)
            addElement("avatarUrl", isOptional = true)
            addElement("credits", isOptional = true)
            addElement("creditsAtLastTopUp", isOptional = true)
            addElement("hasGeneratedDocument", isOptional = true)
            addElement("freeGenerationAvailable", isOptional = true)
            addElement("freeGenerationResetsAt", isOptional = true)
            addElement("hasLifetimeDownloadAccess", isOptional = true)
            addElement("tier", isOptional = true)
            addElement("isAdmin", isOptional = true)
            addElement("onboardedAt", isOptional = true)
            addElement("nickname", isOptional = true)
            addElement("prodi", isOptional = true)
            addElement("jenjang", isOptional = true)
            addElement("thesisStage", isOptional = true)
            addElement("method", isOptional = true)
            addElement("citationStyle", isOptional = true)
        }

    /**
     * Serializers per index, in descriptor order. The nullable wrappers mark properties that may
     * be null. Indices 0, 1, 4, 6, 9, 10 and 11 are non-null types: id, email, credits,
     * hasGeneratedDocument, hasLifetimeDownloadAccess, tier and isAdmin.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, Int.serializer(), Int.serializer().nullable, Boolean.serializer(), Boolean.serializer().nullable, String.serializer().nullable, Boolean.serializer(), String.serializer(), Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): AppUser {
        // Bit mask of the required elements read: bit 1 is id and bit 2 is email. For example,
        // input with only id gives seen = 1. Then 1 and 3 = 1, which is not 3, so
        // throwMissingFieldException reports the missing email before any AppUser is built.
        var seen = 0
        // These start values must equal the defaults that serialize compares against. Otherwise an
        // element omitted on write would decode to a different value than was written.
        var id = ""
        var email = ""
        var name: String? = null
        var avatarUrl: String? = null
        var credits = 0
        var creditsAtLastTopUp: Int? = null
        var hasGeneratedDocument = false
        var freeGenerationAvailable: Boolean? = null
        var freeGenerationResetsAt: String? = null
        var hasLifetimeDownloadAccess = false
        // tier falls back to "FREE" when it is absent. serialize omits it exactly when it is
        // "FREE", so a round trip keeps the value.
        var tier = "FREE"
        var isAdmin = false
        var onboardedAt: String? = null
        var nickname: String? = null
        var prodi: String? = null
        var jenjang: String? = null
        var thesisStage: String? = null
        var method: String? = null
        var citationStyle: String? = null
        // Reads elements in the order the input gives them, not in descriptor order, until
        // decodeElementIndex returns DECODE_DONE.
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    // Only id and email record themselves in seen. Optional elements need no
                    // tracking because their defaults are already in place.
                    0 -> { id = decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { email = decodeStringElement(descriptor, 1); seen = seen or 2 }
                    2 -> name = decodeNullableSerializableElement(descriptor, 2, String.serializer(), name)
                    3 -> avatarUrl = decodeNullableSerializableElement(descriptor, 3, String.serializer(), avatarUrl)
                    4 -> credits = decodeIntElement(descriptor, 4)
                    5 -> creditsAtLastTopUp = decodeNullableSerializableElement(descriptor, 5, Int.serializer(), creditsAtLastTopUp)
                    6 -> hasGeneratedDocument = decodeBooleanElement(descriptor, 6)
                    7 -> freeGenerationAvailable = decodeNullableSerializableElement(descriptor, 7, Boolean.serializer(), freeGenerationAvailable)
                    8 -> freeGenerationResetsAt = decodeNullableSerializableElement(descriptor, 8, String.serializer(), freeGenerationResetsAt)
                    9 -> hasLifetimeDownloadAccess = decodeBooleanElement(descriptor, 9)
                    10 -> tier = decodeStringElement(descriptor, 10)
                    11 -> isAdmin = decodeBooleanElement(descriptor, 11)
                    12 -> onboardedAt = decodeNullableSerializableElement(descriptor, 12, String.serializer(), onboardedAt)
                    13 -> nickname = decodeNullableSerializableElement(descriptor, 13, String.serializer(), nickname)
                    14 -> prodi = decodeNullableSerializableElement(descriptor, 14, String.serializer(), prodi)
                    15 -> jenjang = decodeNullableSerializableElement(descriptor, 15, String.serializer(), jenjang)
                    16 -> thesisStage = decodeNullableSerializableElement(descriptor, 16, String.serializer(), thesisStage)
                    17 -> method = decodeNullableSerializableElement(descriptor, 17, String.serializer(), method)
                    18 -> citationStyle = decodeNullableSerializableElement(descriptor, 18, String.serializer(), citationStyle)
                    // DECODE_DONE ends the loop. Any other index outside 0..18 falls to the next
                    // branch and throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // id and email are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // Arguments are positional and follow descriptor order, so they must track AppUser's
        // constructor parameter order.
        return AppUser(id, email, name, avatarUrl, credits, creditsAtLastTopUp, hasGeneratedDocument, freeGenerationAvailable, freeGenerationResetsAt, hasLifetimeDownloadAccess, tier, isAdmin, onboardedAt, nickname, prodi, jenjang, thesisStage, method, citationStyle)
    }

    /**
     * id and email are always written. Each other element is written when
     * shouldEncodeElementDefault is true for the format, or when its value differs from the start
     * value used in deserialize.
     */
    override fun serialize(encoder: Encoder, value: AppUser) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.email)
            if (shouldEncodeElementDefault(descriptor, 2) || value.name != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.name)
            if (shouldEncodeElementDefault(descriptor, 3) || value.avatarUrl != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.avatarUrl)
            // For example, credits = 0 with defaults not encoded writes nothing for index 4, and
            // decoding then restores 0 from the start value.
            if (shouldEncodeElementDefault(descriptor, 4) || value.credits != 0) encodeIntElement(descriptor, 4, value.credits)
            if (shouldEncodeElementDefault(descriptor, 5) || value.creditsAtLastTopUp != null) encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.creditsAtLastTopUp)
            if (shouldEncodeElementDefault(descriptor, 6) || value.hasGeneratedDocument != false) encodeBooleanElement(descriptor, 6, value.hasGeneratedDocument)
            if (shouldEncodeElementDefault(descriptor, 7) || value.freeGenerationAvailable != null) encodeNullableSerializableElement(descriptor, 7, Boolean.serializer(), value.freeGenerationAvailable)
            if (shouldEncodeElementDefault(descriptor, 8) || value.freeGenerationResetsAt != null) encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.freeGenerationResetsAt)
            if (shouldEncodeElementDefault(descriptor, 9) || value.hasLifetimeDownloadAccess != false) encodeBooleanElement(descriptor, 9, value.hasLifetimeDownloadAccess)
            // != on String compares content in Kotlin, so any tier other than "FREE" is written.
            if (shouldEncodeElementDefault(descriptor, 10) || value.tier != "FREE") encodeStringElement(descriptor, 10, value.tier)
            if (shouldEncodeElementDefault(descriptor, 11) || value.isAdmin != false) encodeBooleanElement(descriptor, 11, value.isAdmin)
            if (shouldEncodeElementDefault(descriptor, 12) || value.onboardedAt != null) encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.onboardedAt)
            if (shouldEncodeElementDefault(descriptor, 13) || value.nickname != null) encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.nickname)
            if (shouldEncodeElementDefault(descriptor, 14) || value.prodi != null) encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.prodi)
            if (shouldEncodeElementDefault(descriptor, 15) || value.jenjang != null) encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.jenjang)
            if (shouldEncodeElementDefault(descriptor, 16) || value.thesisStage != null) encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.thesisStage)
            if (shouldEncodeElementDefault(descriptor, 17) || value.method != null) encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.method)
            if (shouldEncodeElementDefault(descriptor, 18) || value.citationStyle != null) encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.citationStyle)
        }
    }
}
