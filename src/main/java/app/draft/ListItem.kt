package app.draft

/**
 * copy() is shallow, so copies share the same inlines and nested lists.
 */
data class ListItem(
    val inlines: ArrayList<Any?>,
    val plain: String,
    val nested: ArrayList<Any?>,
)
