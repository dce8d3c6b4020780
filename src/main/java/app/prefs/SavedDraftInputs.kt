package app.prefs

import kotlinx.serialization.Serializable

// Pilihan editor terakhir yang diingat lintas draf. Field ber-default → aman
// bila key/field belum ada.
@Serializable
data class SavedDraftInputs(
    val cover: Map<String, String> = emptyMap(),
    val method: String = "AUTO",
    val numbering: String = "ALPHA_ID",
    val citation: String = "APA",
    val yearFilter: String = "ALL",
    val referenceCount: Int = 20,
    val abstractLang: String = "auto",
    val includePengesahan: String = "auto",
)
