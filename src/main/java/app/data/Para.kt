/*
 * Paragraph block of styled runs; plainText concatenates run text without separators, then trims.
 */
package app.data

data class Para(
  val runs: List<Run>,
  val style: String,
  val headingLevel: Int?,
  val listItem: Boolean,
  val center: Boolean,
) : DocBlock {
  fun plainText(): String = runs.joinToString("") { it.text }.trim()
}
