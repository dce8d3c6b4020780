package app.data

import kotlinx.serialization.Serializable

/** A campaign with optional headline, detail and end date. */
@Serializable
data class Campaign(
    val id: String,
    val name: String,
    val headline: String = "",
    val detail: String = "",
    val endsAt: String = "",
    val documentVoucher: Boolean = false,
    /** Bonus credits; empty when the campaign grants none. */
    val bonusCredits: Map<String, String> = emptyMap(),
)
