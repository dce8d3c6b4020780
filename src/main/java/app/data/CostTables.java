/*
 * Lookup tables keyed by level code. costTable prices a document by page count through costFor,
 * and rangeTable gives each level's page span and step. Both maps use the same five keys.
 */
package app.data;

import java.util.Map;

public abstract class CostTables {

    public static final int costFor(String level, int pages) {
        Cost c;

        // unknown levels fall back to the S1 cost
        Object v = ((Map) costTable).get(level);
        // Any key absent from costTable, such as D3 or a lowercase s1, gets S1's pricing.
        if (v == null) {
            v = costTable.get("S1");
        }
        c = (Cost) v;

        // Pages at or below minPages cost only base, and each page above it adds perPage. For S1
        // with 30 pages: 1200 + (30 - 25) * 40 = 1400. With 10 pages: max(10, 25) - 25 = 0, so the
        // cost is 1200.
        return c.base + (Math.max(pages, c.minPages) - c.minPages) * c.perPage;
    }

    public static final Map<String, Cost> costTable = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair<>("S1", new Cost(1200, 25, 40)),
            new kotlin.Pair<>("S2", new Cost(3500, 40, 55)),
            new kotlin.Pair<>("S3", new Cost(5500, 60, 70)),
            new kotlin.Pair<>("ARTIKEL", new Cost(800, 8, 60)),
            new kotlin.Pair<>("MAKALAH", new Cost(450, 8, 50))
    );

    /**
     * Each level's minimum here equals its Cost minPages, for example 25 for S1 and 8 for ARTIKEL.
     */
    public static final Map<String, PageRange> rangeTable = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair<>("S1", new PageRange(25, 70, 5)),
            new kotlin.Pair<>("S2", new PageRange(40, 110, 5)),
            new kotlin.Pair<>("S3", new PageRange(60, 160, 10)),
            new kotlin.Pair<>("ARTIKEL", new PageRange(8, 25, 1)),
            new kotlin.Pair<>("MAKALAH", new PageRange(8, 20, 1))
    );
}
