/*
 * Holds the app's remote configuration: credit packs, the single-document price, per-tier page
 * limits and cost curves, payment methods, a support contact, version gates and legal texts. Every
 * property has a default, so a partial payload still builds an instance. priceFor reads the
 * continuation cost curve of one tier.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Two properties use wire names that differ from their Kotlin names, creditPacks and
 * documentVoucherPriceRp, so payload keys must use those names.
 */
@Serializable
data class AppConfig(
    @SerialName("creditPacks") val packs: List<CreditPack> = emptyList(),
    @SerialName("documentVoucherPriceRp") val singleDocPriceRp: Int = 0,
    val freeMinPages: Map<String, Int> = emptyMap(),
    val pageRange: Map<String, @Serializable(PageRangeSerializer::class) PageRange> = emptyMap(),
    val generationCost: Map<String, List<CostPoint>> = emptyMap(),
    val continuationCost: Map<String, List<CostPoint>> = emptyMap(),
    val paymentMethods: List<PaymentMethodInfo> = emptyList(),
    val supportWhatsApp: String? = null,
    val minAndroidVersionCode: Int = 1,
    val latestAndroid: LatestAndroid? = null,
    val legal: Map<String, String> = emptyMap(),
) {
    /**
     * Credits for [pages] at [tier] from `continuationCost`: the last point whose
     * `pages` ≤ [pages], else the last point; null when the tier has no points.
     */
    fun priceFor(tier: String, pages: Int): Int? {
        val points = continuationCost[tier]
        if (points.isNullOrEmpty()) return null
        // The point is chosen by list position, so points should be sorted by ascending pages.
        // With points (1,10), (5,40), (10,70), pages 7 gives 40 and pages 0 gives 70.
        val point = points.lastOrNull { it.pages <= pages } ?: points.last()
        return point.credits
    }

    /**
     * The eleven slots follow property order. Slots 1, 7, 8 and 9 are null because
     * AppConfigSerializer names those serializers directly. PUBLICATION lets racing threads each
     * build a serializer, but all of them see one stored value.
     */
    companion object {
        /** Lazily built serializers of the collection properties, indexed like the serial elements. */
        val lazyChildSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(CreditPack.serializer()) },
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), Int.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), PageRangeSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), ListSerializer(CostPoint.serializer())) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), ListSerializer(CostPoint.serializer())) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(PaymentMethodInfo.serializer()) },
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) },
        )
    }
}
