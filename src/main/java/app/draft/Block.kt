package app.draft

/**
 * Every block type shown also compares its index in equals. The Kotlin form of Block.java: the
 * Kotlin blocks override `index` as a property, which a Java interface's getIndex() cannot take.
 */
interface Block {
    val index: Int
}
