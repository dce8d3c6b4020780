/*
 * Defines a DocumentBlock text run with formatting flags and an optional link. withText replaces
 * only the text, and toString shortens the superscript and subscript field names.
 */
package app.draft

/** A rich text run. */
data class StyledText(
    val text: String,
    val bold: Boolean,
    val italic: Boolean,
    val underline: Boolean,
    val superscript: Boolean,
    val subscript: Boolean,
    val href: String?,
) : DocumentBlock {
    fun withText(text: String) = copy(text = text)

    override fun toString(): String =
        "Text(text=$text, bold=$bold, italic=$italic, underline=$underline, sup=$superscript, sub=$subscript, href=$href)"
}
