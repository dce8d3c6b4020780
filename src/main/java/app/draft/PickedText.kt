/*
 * Records a text selection along with its section's id and label.
 */
package app.draft

data class PickedText(
    val sectionId: String,
    val sectionLabel: String,
    val sel: TextSelection
)
