/*
 * Supplies item content for a lazy list as a four-argument function taking the item scope, the
 * item index, a Composer and change flags. Variant 0 looks the index up in a list of blocks and
 * draws an ItemRow for it. Any other classId hands the scope to a stored content object.
 */
package app.draft;

import java.util.List;

import c0.LazyItemScope;
import w8.Unit;
import app.ui.common.ItemRowKt;
import z0.Composer;

// Lazy list item content lambdas; classId selects the variant.
public final class ItemRenderer implements l9.g_2 {
    public final int classId;
    public final Object content;

    public ItemRenderer(int classId, Object content) {
        this.classId = classId;
        this.content = content;
    }

    @Override
    public final Object h(Object p1, Object p2, Object p3, Object p4) {
        switch (this.classId) {
            case 0:
                {
                    LazyItemScope scope = (LazyItemScope) p1;
                    int index = ((Number) p2).intValue();
                    Composer composer = (Composer) p3;
                    int flags = ((Number) p4).intValue();
                    // Flags are filled in only where their bits are still zero. The scope adds 4
                    // if the composer reports it changed and 2 otherwise; the index adds 32 or 16
                    // the same way.
                    if ((flags & 6) == 0) {
                        flags |= (composer.changed(scope) ? 4 : 2);
                    }
                    if ((flags & 0x30) == 0) {
                        flags |= (composer.changed(index) ? 0x20 : 16);
                    }
                    // For example, incoming flags 0x80 with scope and index unchanged become 0x92,
                    // which masked with 0x93 equals 146, so the second argument is false. When R
                    // returns false, the group is skipped.
                    if (!composer.R(flags & 1, (flags & 0x93) != 146)) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                    // The index must lie inside content, or get throws IndexOutOfBoundsException.
                    Block block = (Block) ((List) this.content).get(index);
                    composer.Z(347327407);
                    ItemRowKt.ItemRow(block, null, null, null, composer, 0x1B0, 8);
                    composer.p(false);
                    return Unit.INSTANCE;
                }
            default:
                {
                    LazyItemScope scope = (LazyItemScope) p1;
                    ((Number) p2).intValue();
                    Composer composer = (Composer) p3;
                    int flags = ((Number) p4).intValue();
                    if ((flags & 6) == 0) {
                        flags |= (composer.changed(scope) ? 4 : 2);
                    }
                    // Here only the scope bits are tested: flags 0x80 with an unchanged scope
                    // become 0x82, which is 130, making the second argument false.
                    if (!composer.R(flags & 1, (flags & 0x83) != 130)) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                    ((h1.d_2) this.content).a(scope, composer, flags & 14);
                    return Unit.INSTANCE;
                }
        }
    }
}
