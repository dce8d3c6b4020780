/*
 * Deferred composable call with two shapes, fixed by the constructor used. One calls
 * ItemRowKt.TextRow; the other opens TitleSuggestions.TitleSuggestionsScreen. The fields are
 * shared slots whose types depend on caseIndex, so invoke casts them back for each case, and a
 * field's name does not always match what it holds.
 */
package app.draft;

import app.titles.TitleSuggestions;
import app.ui.common.ItemRowKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ExportLambda implements Function2 {
    public final Object target;
    public final Object fileName;
    public final Object modifiers;
    public final String title;
    public final Object modifier;
    public final Function2 onSelect;
    public final int caseIndex;
    public final int flags;

    /**
     * Case 0 constructor: fileName holds the w2.l0_2 style and modifiers holds the l1.q_2 value.
     */
    public ExportLambda(w2.g_2 target, w2.l0_2 style, l1.q_2 modifiers, String content, i6.e_2 modifier, Function2 onSelect, int flags) {
        caseIndex = 0;
        this.target = target;
        this.fileName = style;
        this.modifiers = modifiers;
        this.title = content;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    /**
     * Case 1 constructor: modifiers holds the onDone action and modifier holds the path string.
     */
    public ExportLambda(Function2 onSelect, l9.f_2 target, String title, String fileName, Function0 onDone, String path, int unusedMarker, int flags) {
        caseIndex = 1;
        this.onSelect = onSelect;
        this.target = target;
        this.title = title;
        this.fileName = fileName;
        this.modifiers = onDone;
        this.modifier = path;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0: {
                w2.g_2 target = (w2.g_2) this.target;
                w2.l0_2 fileName = (w2.l0_2) this.fileName;
                l1.q_2 modifiers = (l1.q_2) this.modifiers;
                String title = this.title;
                i6.e_2 modifier = (i6.e_2) this.modifier;
                Function2 onSelect = this.onSelect;
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).intValue();
                // Case 0 ORs 1 into the stored flags before z0.b_2.A, so 4 becomes 5.
                int flags = z0.b_2.A(this.flags | 1);
                ItemRowKt.TextRow(target, fileName, modifiers, title, modifier, onSelect, composer, flags);
                break;
            }
            default: {
                l9.f_2 target = (l9.f_2) this.target;
                String fileName = (String) this.fileName;
                Function0 onDone = (Function0) this.modifiers;
                String path = (String) this.modifier;
                String title = this.title;
                Function2 onSelect = this.onSelect;
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).getClass();
                // Case 1 instead passes z0.b_2.A(1), and hands the stored flags, unchanged, to
                // TitleSuggestionsScreen as a separate final argument.
                int flags = z0.b_2.A(1);
                TitleSuggestions.TitleSuggestionsScreen(onSelect, target, title, fileName, onDone, path, composer, flags, this.flags);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
