/*
 * Immutable page span with a minimum, maximum and step, used as the values of
 * CostTables.rangeTable. It is serializable with kotlinx.serialization. A second constructor takes
 * a presence bitmask for deserialization and demands every field.
 */
package app.data;

import pro.evnelor.app.data.PageRange$Companion;

@kotlinx.serialization.Serializable
public final class PageRange {
    public final int min;
    public final int max;
    public final int step;

    /**
     * Plain constructor that checks nothing, so a min above max or a zero step is kept as given.
     */
    public PageRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PageRange)) return false;
        PageRange that = (PageRange) other;
        if (min != that.min) return false;
        if (max != that.max) return false;
        return step == that.step;
    }

    public int hashCode() {
        int result = Integer.hashCode(min);
        result = result * 31 + max;
        result = result * 31 + step;
        return result;
    }

    public String toString() {
        return "PageRange(min=" + min + ", max=" + max + ", step=" + step + ")";
    }

    // Deserialization constructor: all three fields are required.
    public PageRange(int seen, int min, int max, int step) {
        // Bits 1, 2 and 4 mark min, max and step. Seen 7 passes. Seen 3, with step absent, gives 3
        // & 7 = 3, and throwMissingFieldException reports the missing field.
        if (7 != (seen & 7)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 7, PageRangeSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public static final PageRange$Companion Companion = new PageRange$Companion();

    // Kotlin callers name the serializer as PageRange.serializer(), as on a Kotlin class.
    public static kotlinx.serialization.KSerializer<PageRange> serializer() { return Companion.serializer(); }
}
