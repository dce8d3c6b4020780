/*
 * Selected text in a block; key joins blockIndex and itemIndex with a colon.
 */
package app.draft

data class TextSelection(
    val blockIndex: Int,
    val itemIndex: Int?,
    val text: String,
    val hint: Int,
    val editable: Boolean,
) {
    val key: String
        get() = "$blockIndex:${itemIndex ?: ""}"
}
