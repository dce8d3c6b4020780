package app.draft

/**
 * Table block at index. caption may be null, and rows holds the cells row by row.
 */
data class Table(
    override val index: Int,
    val caption: String?,
    val rows: List<List<Cell>>,
) : Block
