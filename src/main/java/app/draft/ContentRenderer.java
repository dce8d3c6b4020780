/*
 * Holds the arguments for one of four row or card composables and calls it when invoked with a
 * Composer as the first argument. The fixed-id constructors set classId to 2 for a title card and
 * 3 for heading text, while the first constructor takes classId from the caller for the item-row
 * and list-row cases. The generic Object fields are cast back to each branch's types inside
 * invoke, so if the constructor and classId do not match, invoke throws a ClassCastException.
 */
package app.draft;

import app.titles.TitleSuggestions;
import l9.Function0;
import l9.Function2;
import app.data.TitleIdea;
import app.evnelor.ui.ComponentsKt;
import app.evnelor.ui.HeadingStyle;
import w2.TextStyle;
import w8.Unit;
import app.ui.common.ItemRowKt;
import z0.Composer;

// Merged composable lambdas; classId selects which content is rendered.
public final class ContentRenderer implements Function2 {
    public final int classId;
    public final Object receiver;
    public final String handler;
    public final Object state;
    public final Object option;
    public final int changed;
    public final int mask;

    public ContentRenderer(Block receiver, String handler, i6.e_2 state, TextStyle option, int changed, int mask, int classId) {
        this.classId = classId;
        this.receiver = receiver;
        this.handler = handler;
        this.state = state;
        this.option = option;
        this.changed = changed;
        this.mask = mask;
    }

    public ContentRenderer(String handler, l1.q_2 receiver, HeadingStyle state, z1.f_2 option, int changed, int mask) {
        this.classId = 3;
        this.handler = handler;
        this.receiver = receiver;
        this.state = state;
        this.option = option;
        this.changed = changed;
        this.mask = mask;
    }

    public ContentRenderer(TitleIdea receiver, int changed, String handler, Function0 state, Function0 option, int mask) {
        this.classId = 2;
        this.receiver = receiver;
        this.changed = changed;
        this.handler = handler;
        this.state = state;
        this.option = option;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The roles of changed and mask differ by branch. Cases 0 and 3 OR 1 into changed before
        // z0.b_2.A and pass mask as a trailing argument. Cases 1 and 2 pass changed as a plain
        // argument and OR 1 into mask instead. For example, with changed 6 and mask 0 in case 1,
        // ListRow receives 6 directly and A receives 1.
        switch (this.classId) {
            case 0:
                ItemRowKt.ItemRow((Block) this.receiver, this.handler, (i6.e_2) this.state,
                    (TextStyle) this.option, (Composer) p1,
                    z0.b_2.A(this.changed | 1), this.mask);
                break;
            case 1:
                ItemRowKt.ListRow((ListBlock) this.receiver, this.handler,
                    (i6.e_2) this.state, (TextStyle) this.option,
                    this.changed, (Composer) p1,
                    z0.b_2.A(this.mask | 1));
                break;
            case 2:
                TitleSuggestions.TitleCard((TitleIdea) this.receiver, this.changed,
                    this.handler, (Function0) this.state, (Function0) this.option,
                    (Composer) p1, z0.b_2.A(this.mask | 1));
                break;
            default:
                ComponentsKt.HeadingText(this.handler, (l1.q_2) this.receiver,
                    (HeadingStyle) this.state, (z1.f_2) this.option,
                    (Composer) p1, z0.b_2.A(this.changed | 1),
                    this.mask);
                break;
        }
        return Unit.INSTANCE;
    }
}
