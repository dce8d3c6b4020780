/*
 * Reads the element at a numeric index from the stored list and returns null; both classId
 * branches do the same.
 */
package app.draft;

import java.util.List;

import l9.Function1;

public final class ListItemCallback implements Function1 {
    public final int classId;
    public final Object items;

    public ListItemCallback(int classId, List items) {
        this.classId = classId;
        this.items = items;
    }

    @Override
    public final Object invoke(Object n) {
        switch (this.classId) {
            case 0:
                ((List) this.items).get(((Number) n).intValue());
                break;
            default:
                ((List) this.items).get(((Number) n).intValue());
                break;
        }
        return null;
    }
}
