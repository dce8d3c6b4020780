/*
 * Holds one list entry: inlines, a plain string and nested list blocks.
 */
package app.draft

data class ListItem(
    val inlines: List<Inline>,
    val plain: String,
    val nested: List<ListBlock>,
)
