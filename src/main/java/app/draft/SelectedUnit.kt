/*
 * Holds a selected unit's section, position, text and flags.
 */
package app.draft

data class SelectedUnit(
    val sectionId: String,
    val sectionLabel: String,
    val blockIndex: Int,
    val itemIndex: Int?,
    val text: String,
    val editable: Boolean,
    val hint: Int
) {
    /**
     * blockIndex 3 gives "3:" with a null itemIndex and "3:1" with itemIndex 1.
     */
    fun key(): String = "$blockIndex:${if (itemIndex == null) "" else itemIndex}"
}
