package app.draft

/**
 * Paragraph block at index. The text is held both as inline runs and as plain, and lang may be
 * null.
 */
data class Paragraph(
    override val index: Int,
    val kind: ParagraphStyle,
    val inlines: List<Inline>,
    val plain: String,
    val lang: String?,
    val blurred: Boolean,
) : Block
