/*
 * Holds generation options, each with a default, so callers can pass only the ones they change by
 * named arguments or copy.
 */
package app.data

data class GenerateSettings(
    val method: String = "AUTO",
    val numbering: String = "ALPHA_ID",
    val citation: String = "APA",
    val yearFilter: String = "ALL",
    val referenceCount: Int = 20,
    val targetPages: Int = 0,
    val abstractLang: String = "auto",
    val includePengesahan: String = "auto",
    val rumusanMasalah: String = "",
    val outline: String = "",
    val pembahasan: String = ""
)
