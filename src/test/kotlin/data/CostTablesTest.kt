package data

import app.data.AppConfig
import app.data.CostPoint
import app.data.CostTables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Built-in level prices (CostTables) and the server config's price lookup (AppConfig.priceFor). */
class CostTablesTest {
    @Test
    fun costForChargesBaseUpToMinPagesThenPerPage() {
        assertEquals(4325, CostTables.costFor("S2", 55))
        assertEquals(3500, CostTables.costFor("S2", 30)) // below minPages: charged as minPages
        assertEquals(3500, CostTables.costFor("S2", 40)) // threshold itself adds nothing
        assertEquals(3555, CostTables.costFor("S2", 41))
        assertEquals(1200 + 5 * 40, CostTables.costFor("S1", 30))
        assertEquals(5500 + 10 * 70, CostTables.costFor("S3", 70))
        assertEquals(800 + 2 * 60, CostTables.costFor("ARTIKEL", 10))
        assertEquals(450 + 12 * 50, CostTables.costFor("MAKALAH", 20))
    }

    @Test
    fun unknownLevelsFallBackToS1() {
        assertEquals(CostTables.costFor("S1", 50), CostTables.costFor("D3", 50))
        assertEquals(CostTables.costFor("S1", 50), CostTables.costFor("s2", 50)) // keys are case-sensitive
        assertEquals(CostTables.costTable.keys, CostTables.rangeTable.keys)
        // Each range starts at the level's minPages.
        CostTables.costTable.forEach { (level, cost) -> assertEquals(level, cost.minPages, CostTables.rangeTable[level]!!.min) }
    }

    @Test
    fun priceForTakesLastPointAtOrBelowPagesElseLastPoint() {
        val config = AppConfig(
            continuationCost = mapOf("S1" to listOf(CostPoint(10, 5), CostPoint(20, 8)), "S2" to emptyList()),
            generationCost = mapOf("S3" to listOf(CostPoint(1, 99))),
        )
        assertEquals(5, config.priceFor("S1", 10))
        assertEquals(5, config.priceFor("S1", 15))
        assertEquals(8, config.priceFor("S1", 20))
        assertEquals(8, config.priceFor("S1", 25))
        assertEquals(8, config.priceFor("S1", 5)) // below every point: the last point
        assertNull(config.priceFor("S2", 10)) // tier without points
        assertNull(config.priceFor("X", 10)) // unknown tier
        assertNull(config.priceFor("S3", 10)) // generationCost is never consulted
    }
}
