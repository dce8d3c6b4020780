/*
 * Runs one of two click actions chosen by classId. Variant 0 sets a boolean state to false and,
 * when an index is present, starts a coroutine that scrolls a lazy list to it. Every other id
 * sends a title idea on to one of two callbacks, depending on the document type.
 */
package app.draft;

import app.flow.ScrollToIndex;
import app.titles.StandardInput;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import app.data.TitleIdea;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ExportAction2 implements Function0 {
    public final int classId;
    public final Object value;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    /**
     * Field types depend on classId. For 0: Integer, CoroutineScope, MutableState and LazyListState.
     * Otherwise: StandardInput (the document type), TitleIdea, Function3 and Function2.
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
                Integer index = (Integer) this.value;
                if (index != null) {
                    // launch returns at once; the scroll runs later in the given scope, after
                    // invoke has already returned Unit.
                    kotlinx.coroutines.BuildersKt.launch(
                            (CoroutineScope) this.owner,
                            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            new ScrollToIndex((androidx.compose.foundation.lazy.LazyListState) this.secondary, index));
                }
                break;
            default:
                // For example, a MAKALAH type with questions Q1 and Q2 calls the three-argument
                // callback with the title, Q1 and Q2 joined by a newline, and the joined
                // discussion list. Any other type value, or MAKALAH with no questions, calls the
                // two-argument callback with the title and the type's label.
                TitleIdea idea = (TitleIdea) this.owner;
                StandardInput type = (StandardInput) this.value;
                // Papers with questions get the question and discussion lists joined line by line.
                if (type.getValue().equals("MAKALAH") && !idea.getQuestions().isEmpty()) {
                    ((kotlin.jvm.functions.Function3) this.primary).invoke(
                            idea.getTitle(),
                            String.join("\n", idea.getQuestions()),
                            String.join("\n", idea.getPembahasan()));
                } else {
                    ((Function2) this.secondary).invoke(idea.getTitle(), type.getLabel());
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
