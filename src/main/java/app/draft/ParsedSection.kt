/*
 * Holds parsed blocks with a nullable lockStart value.
 */
package app.draft

data class ParsedSection(
    val blocks: List<Block>,
    val lockStart: Int?,
)
