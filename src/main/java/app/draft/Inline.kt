package app.draft

/**
 * One inline run of a paragraph or list item, as AppHelpers.collectInlines produces them: a
 * [StyledText] run or a [LineBreak].
 */
sealed interface Inline

// StyledText names its supertype DocumentBlock; it is the inline run type.
typealias DocumentBlock = Inline

/** A `<br>` inside a paragraph or list item. */
data object LineBreak : Inline

/** An `<h1>`..`<h6>` block: [level] is the digit of the tag, [text] its plain text. */
data class Heading(
    override val index: Int,
    val level: Int,
    val text: String,
) : Block
