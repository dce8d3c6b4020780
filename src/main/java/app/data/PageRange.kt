package app.data

import kotlinx.serialization.Serializable

/**
 * Page bounds and step for one level, as listed in CostTables.rangeTable; for example S1 is min
 * 25, max 70, step 5. The Kotlin form of PageRange.java; all three fields are required.
 */
@Serializable
data class PageRange(
    val min: Int,
    val max: Int,
    val step: Int,
)
