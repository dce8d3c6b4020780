/*
 * Draws an image item row for a stored ImportError when invoked with a Composer as the first
 * argument; both classId branches make the same call.
 */
package app.draft;

import l9.Function2;
import w8.Unit;
import app.ui.common.ItemRowKt;
import z0.Composer;

public final class SectionRenderer implements Function2 {
    public final int classId;
    public final int changed;
    public final ImportError item;

    public SectionRenderer(ImportError item, int changed, int classId) {
        this.classId = classId;
        this.item = item;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                int firstFlags = this.changed;
                // The low bit is set on changed before z0.b_2.A, turning 0 into 1 and 4 into 5.
                ItemRowKt.ImageItemRow(this.item, (Composer) p1, z0.b_2.A(firstFlags | 1));
                break;
            default:
                int otherFlags = this.changed;
                ItemRowKt.ImageItemRow(this.item, (Composer) p1, z0.b_2.A(otherFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
