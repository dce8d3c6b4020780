/*
 * Looks up a list element by a numeric index when invoked and then returns null, whatever classId
 * holds.
 */
package app.draft;

import java.util.List;

import l9.Function1;

public final class ListAccessor implements Function1 {
    public final int classId;
    public final List items;

    public ListAccessor(int classId, List items) {
        this.classId = classId;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (classId) {
            // A non-Number argument fails the cast with ClassCastException, and an index outside
            // the list makes get throw IndexOutOfBoundsException; the element itself is not
            // returned.
            case 0: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
            case 1: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
            case 2: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
            case 3: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
            case 4: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
            default: { int index = ((Number) p0).intValue(); this.items.get(index); break; }
        }
        return null;
    }
}
