/*
 * Draft record: required id, and title, kind, words, timestamps and notCarried that fall back to
 * defaults.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable(with = DraftItemSerializer::class)
data class DraftItem(
    val id: String,
    val title: String = "",
    val kind: String = "LAINNYA",
    val words: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val notCarried: Int = 0,
)
