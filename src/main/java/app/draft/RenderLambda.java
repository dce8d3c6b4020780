/*
 * Calls one of four composables with a single stored target: a section row, a type badge for a
 * string, a selection overlay, or a guide item. classId 0, 1 and 2 choose the first three in that
 * order, and any other value chooses the guide item.
 */
package app.draft;

import app.ui.content.DocumentListKt;
import app.text.selection.SelectionOverlayKt;
import l9.Function2;
import app.guide.ui.GuideUiKt;
import w8.Unit;
import app.ui.common.ItemRowKt;
import z0.Composer;

// Merged composable lambdas; classId selects which content is rendered.
public final class RenderLambda implements Function2 {
    public final int classId;
    public final int changed;
    public final Object target;

    public RenderLambda(int changed, int classId, Object target) {
        this.classId = classId;
        this.target = target;
        this.changed = changed;
    }

    /**
     * This constructor sets classId to 2, whose branch passes changed as a trailing argument
     * rather than through z0.b_2.A.
     */
    public RenderLambda(l1.q_2 target, int changedFlags, int changed) {
        this.classId = 2;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // Cases 0, 1 and default OR 1 into changed before z0.b_2.A, so changed 2 reaches
                // it as 3.
                ItemRowKt.SectionItemRow((SectionBlock) this.target, (Composer) p1, z0.b_2.A(this.changed | 1));
                break;
            case 1:
                int flags = this.changed;
                DocumentListKt.TypeBadge((String) this.target, (Composer) p1, z0.b_2.A(flags | 1));
                break;
            case 2:
                SelectionOverlayKt.SelectionOverlay((l1.q_2) this.target, (Composer) p1, z0.b_2.A(1), this.changed);
                break;
            default:
                GuideUiKt.GuideItem(this.target, (Composer) p1, z0.b_2.A(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
