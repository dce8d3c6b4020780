/*
 * Encodes and decodes AppConfig by hand against an eleven-element class descriptor; the element
 * positions are the indices used by childSerializers, deserialize and serialize. Collection
 * elements reuse the lazy serializers from AppConfig's companion. The Int, nullable String and
 * nullable LatestAndroid elements use serializers named here. Decoding starts from the constructor
 * defaults and overwrites whatever keys arrive. Encoding skips any element still equal to its
 * default unless the output asks for defaults.
 */
package app.data

import app.serial.CompositeDecoder.Companion.DECODE_DONE
import app.serial.Decoder
import app.serial.Encoder
import app.serial.GeneratedSerializer
import app.serial.IntSerializer
import app.serial.KSerializer
import app.serial.SerialDescriptor
import app.serial.StringSerializer
import app.serial.UnknownFieldException
import app.serial.buildClassSerialDescriptor
import app.serial.nullable

@Suppress("UNCHECKED_CAST")
object AppConfigSerializer : GeneratedSerializer<AppConfig> {
    /**
     * This order fixes every index below. Inserting or reordering an element means changing,
     * together, the when branches, the encode calls, childSerializers and
     * AppConfig.lazyChildSerializers. All elements are optional, so absent keys are accepted.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("pro.evnelor.app.data.AppConfig") {
        addElement("creditPacks", isOptional = true)
        addElement("documentVoucherPriceRp", isOptional = true)
        addElement("freeMinPages", isOptional = true)
        addElement("pageRange", isOptional = true)
        addElement("generationCost", isOptional = true)
        addElement("continuationCost", isOptional = true)
        addElement("paymentMethods", isOptional = true)
        addElement("supportWhatsApp", isOptional = true)
        addElement("minAndroidVersionCode", isOptional = true)
        addElement("latestAndroid", isOptional = true)
        addElement("legal", isOptional = true)
    }

    /**
     * Slot i serves element i. The !! reads touch only the non-null slots of the lazy array, and
     * the nullable wrappers mark elements 7 and 9 as accepting null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AppConfig.lazyChildSerializers[0]!!.value, IntSerializer, AppConfig.lazyChildSerializers[2]!!.value, AppConfig.lazyChildSerializers[3]!!.value, AppConfig.lazyChildSerializers[4]!!.value, AppConfig.lazyChildSerializers[5]!!.value, AppConfig.lazyChildSerializers[6]!!.value, StringSerializer.nullable, IntSerializer, LatestAndroidSerializer.nullable, AppConfig.lazyChildSerializers[10]!!.value)

    override fun deserialize(decoder: Decoder): AppConfig {
        val descriptor = descriptor
        val compositeInput = decoder.beginStructure(descriptor)
        // These start values equal the constructor defaults, so an empty object decodes to the
        // same AppConfig as AppConfig().
        var creditPacks = emptyList<CreditPack>()
        var documentVoucherPriceRp = 0
        var freeMinPages = emptyMap<String, Int>()
        var pageRange = emptyMap<String, PageRange>()
        var generationCost = emptyMap<String, List<CostPoint>>()
        var continuationCost = emptyMap<String, List<CostPoint>>()
        var paymentMethods = emptyList<PaymentMethodInfo>()
        var supportWhatsApp: String? = null
        var minAndroidVersionCode = 1
        var latestAndroid: LatestAndroid? = null
        var legal = emptyMap<String, String>()
        var decoding = true
        // Elements may arrive in any order. The loop runs until the decoder reports DECODE_DONE,
        // and a key seen twice keeps its last value.
        while (decoding) {
            // An index outside 0..10 stops decoding with UnknownFieldException; it is not skipped.
            when (val index = compositeInput.decodeElementIndex(descriptor)) {
                DECODE_DONE -> decoding = false
                // The current value is passed as the element's old value. The cast narrows the
                // star-typed lazy serializer to the property's type.
                0 -> creditPacks = compositeInput.decodeSerializableElement(descriptor, 0, AppConfig.lazyChildSerializers[0]!!.value as KSerializer<List<CreditPack>>, creditPacks)
                1 -> documentVoucherPriceRp = compositeInput.decodeIntElement(descriptor, 1)
                2 -> freeMinPages = compositeInput.decodeSerializableElement(descriptor, 2, AppConfig.lazyChildSerializers[2]!!.value as KSerializer<Map<String, Int>>, freeMinPages)
                3 -> pageRange = compositeInput.decodeSerializableElement(descriptor, 3, AppConfig.lazyChildSerializers[3]!!.value as KSerializer<Map<String, PageRange>>, pageRange)
                4 -> generationCost = compositeInput.decodeSerializableElement(descriptor, 4, AppConfig.lazyChildSerializers[4]!!.value as KSerializer<Map<String, List<CostPoint>>>, generationCost)
                5 -> continuationCost = compositeInput.decodeSerializableElement(descriptor, 5, AppConfig.lazyChildSerializers[5]!!.value as KSerializer<Map<String, List<CostPoint>>>, continuationCost)
                6 -> paymentMethods = compositeInput.decodeSerializableElement(descriptor, 6, AppConfig.lazyChildSerializers[6]!!.value as KSerializer<List<PaymentMethodInfo>>, paymentMethods)
                // An explicit null is stored as null, and an absent key keeps the null start
                // value.
                7 -> supportWhatsApp = compositeInput.decodeNullableSerializableElement(descriptor, 7, StringSerializer, supportWhatsApp)
                8 -> minAndroidVersionCode = compositeInput.decodeIntElement(descriptor, 8)
                9 -> latestAndroid = compositeInput.decodeNullableSerializableElement(descriptor, 9, LatestAndroidSerializer, latestAndroid)
                10 -> legal = compositeInput.decodeSerializableElement(descriptor, 10, AppConfig.lazyChildSerializers[10]!!.value as KSerializer<Map<String, String>>, legal)
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before construction, so the decoder finishes the object before a value
        // is returned.
        compositeInput.endStructure(descriptor)
        // The arguments are positional and must stay in the constructor's property order.
        return AppConfig(creditPacks, documentVoucherPriceRp, freeMinPages, pageRange, generationCost, continuationCost, paymentMethods, supportWhatsApp, minAndroidVersionCode, latestAndroid, legal)
    }

    override fun serialize(encoder: Encoder, value: AppConfig) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // The locals take the wire names while reading the Kotlin properties; for example, packs
        // becomes creditPacks.
        val creditPacks = value.packs
        val documentVoucherPriceRp = value.singleDocPriceRp
        val freeMinPages = value.freeMinPages
        val pageRange = value.pageRange
        val generationCost = value.generationCost
        val continuationCost = value.continuationCost
        val paymentMethods = value.paymentMethods
        val supportWhatsApp = value.supportWhatsApp
        val minAndroidVersionCode = value.minAndroidVersionCode
        val latestAndroid = value.latestAndroid
        val legal = value.legal
        // Each element is written when the encoder asks for defaults or when the value differs
        // from its default. An empty packs list is therefore left out of compact output.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || creditPacks != emptyList<CreditPack>()) compositeOutput.encodeSerializableElement(descriptor, 0, AppConfig.lazyChildSerializers[0]!!.value as KSerializer<List<CreditPack>>, creditPacks)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || documentVoucherPriceRp != 0) compositeOutput.encodeIntElement(descriptor, 1, documentVoucherPriceRp)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || freeMinPages != emptyMap<String, Int>()) compositeOutput.encodeSerializableElement(descriptor, 2, AppConfig.lazyChildSerializers[2]!!.value as KSerializer<Map<String, Int>>, freeMinPages)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || pageRange != emptyMap<String, PageRange>()) compositeOutput.encodeSerializableElement(descriptor, 3, AppConfig.lazyChildSerializers[3]!!.value as KSerializer<Map<String, PageRange>>, pageRange)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || generationCost != emptyMap<String, List<CostPoint>>()) compositeOutput.encodeSerializableElement(descriptor, 4, AppConfig.lazyChildSerializers[4]!!.value as KSerializer<Map<String, List<CostPoint>>>, generationCost)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || continuationCost != emptyMap<String, List<CostPoint>>()) compositeOutput.encodeSerializableElement(descriptor, 5, AppConfig.lazyChildSerializers[5]!!.value as KSerializer<Map<String, List<CostPoint>>>, continuationCost)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || paymentMethods != emptyList<PaymentMethodInfo>()) compositeOutput.encodeSerializableElement(descriptor, 6, AppConfig.lazyChildSerializers[6]!!.value as KSerializer<List<PaymentMethodInfo>>, paymentMethods)
        // Null is the default here, so supportWhatsApp and latestAndroid are written only when set
        // or when defaults are requested.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || supportWhatsApp != null) compositeOutput.encodeNullableSerializableElement(descriptor, 7, StringSerializer, supportWhatsApp)
        // The default is 1, not 0. A minAndroidVersionCode of 1 is omitted, while 0 or 42 is
        // written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || minAndroidVersionCode != 1) compositeOutput.encodeIntElement(descriptor, 8, minAndroidVersionCode)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) || latestAndroid != null) compositeOutput.encodeNullableSerializableElement(descriptor, 9, LatestAndroidSerializer, latestAndroid)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 10) || legal != emptyMap<String, String>()) compositeOutput.encodeSerializableElement(descriptor, 10, AppConfig.lazyChildSerializers[10]!!.value as KSerializer<Map<String, String>>, legal)
        // Closing the structure after all eleven checks ends the encoded object.
        compositeOutput.endStructure(descriptor)
    }
}
