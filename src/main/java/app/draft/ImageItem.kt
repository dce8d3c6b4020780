/*
 * Image block holding its index, data URI and alt text.
 */
package app.draft

data class ImageItem(
    override val index: Int,
    val dataUri: String,
    val alt: String,
) : Block {
    override fun toString(): String = "Image(index=$index, dataUri=$dataUri, alt=$alt)"
}
