/*
 * Immutable pair of a page count and a credit amount. It is built through a constructor that takes
 * a bitmask telling which fields were read.
 */
package app.data;

import pro.evnelor.app.data.CostPoint$Companion;

@fa.e_2
public final class CostPoint {
    public final int pages;
    public final int credits;

    // Deserialization constructor: both fields are required.
    public CostPoint(int seen, int pages, int credits) {
        // Bit 1 marks pages and bit 2 marks credits, and both must be set. For example, seen 1
        // gives 1 & 3 = 1, so the missing-field call runs with the mask, the expected mask 3 and
        // the descriptor, and no object is built.
        if (3 != (seen & 3)) {
            ja.a1_2.j(seen, 3, CostPointSerializer.INSTANCE.d());
            throw null;
        }
        this.pages = pages;
        this.credits = credits;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CostPoint)) return false;
        CostPoint that = (CostPoint) other;
        if (pages != that.pages) return false;
        return credits == that.credits;
    }

    public int hashCode() {
        int result = Integer.hashCode(pages);
        result = result * 31 + credits;
        return result;
    }

    public String toString() {
        return "CostPoint(pages=" + pages + ", credits=" + credits + ")";
    }

    public static final CostPoint$Companion Companion = new CostPoint$Companion();
}
