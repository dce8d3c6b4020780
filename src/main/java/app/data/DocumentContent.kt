/*
 * Serializable document with title, kind, label, abstract, sections and reference list; every
 * field has a default, so absent keys decode to empty values.
 */
package app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * targetPages and failedContinuation stay null unless set, and failedContinuation holds raw JSON
 * rather than a typed class.
 */
@Serializable
data class DocumentContent(
    val title: String = "",
    val kind: String = "",
    val docLabel: String = "",
    val abstrak: String = "",
    val sections: List<DocSection> = emptyList(),
    val daftarPustaka: String = "",
    val continuationComplete: Boolean = false,
    val targetPages: Int? = null,
    val failedContinuation: JsonObject? = null,
)
