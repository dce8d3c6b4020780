package app.draft;

import app.flow.ScrollToIndex;
import app.titles.DocumentType;
import l9.Function2;
import l9.Function0;
import app.data.TitleIdea;
import w8.Unit;
import w9.CoroutineScope;
import z0.MutableState;

public final class ExportAction2 implements Function0 {
    public final int classId;
    public final Object value;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    /**
     * Field types depend on classId. For 0: Integer, CoroutineScope, MutableState and c0.y_2.
     * Otherwise: DocumentType, TitleIdea, l9.f_2 and Function2.
     */
    public ExportAction2(Object value, Object owner, Object primary, Object secondary, int classId) {
        this.classId = classId;
        this.value = value;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ((MutableState) this.primary).setValue(Boolean.FALSE);
                // The flag is cleared even when index is null. Scrolling is requested only for a
                // non-null index.
                Integer index = (Integer) this.value;
                if (index != null) {
                    w9.w_2.w(
                            (CoroutineScope) this.owner,
                            null,
                            null,
                            new ScrollToIndex((c0.y_2) this.secondary, index, null, 5),
                            3);
                }
                break;
            default:
                TitleIdea idea = (TitleIdea) this.owner;
                // The code comparison is exact and case-sensitive. An empty questions list falls
                // back to the two-argument callback, even for MAKALAH.
                DocumentType type = (DocumentType) this.value;
                // Papers with questions get the question and discussion lists joined line by line.
                if (type.code.equals("MAKALAH") && !idea.questions.isEmpty()) {
                    ((l9.f_2) this.primary).a(
                            idea.title,
                            x8.l_2.D0(idea.questions, "\n", null, null, null, 62),
                            x8.l_2.D0(idea.pembahasan, "\n", null, null, null, 62));
                } else {
                    ((Function2) this.secondary).invoke(idea.title, type.label);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
