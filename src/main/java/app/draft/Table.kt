package app.draft

/**
 * Table block at index. caption may be null, and rows holds untyped entries.
 */
data class Table(
    override val index: Int,
    val caption: String?,
    val rows: ArrayList<Any?>,
) : Block
