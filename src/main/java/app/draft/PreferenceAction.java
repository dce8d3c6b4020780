/*
 * Zero-argument action that exports through DraftViewModel.exportDocument, as "docx" for caseIndex
 * 0 and "pdf" otherwise, and then sets the shared state to TRUE. Returns kotlin.Unit.
 */
package app.draft;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class PreferenceAction implements Function0 {
    public final androidx.compose.runtime.MutableState state;
    public final Context context;
    public final DraftViewModel helper;
    public final int caseIndex;

    /**
     * The context is passed straight to exportDocument on every call.
     */
    public PreferenceAction(DraftViewModel draftViewModel, Context context, androidx.compose.runtime.MutableState state, int i) {
        this.caseIndex = i;
        this.helper = draftViewModel;
        this.context = context;
        this.state = state;
    }

    @Override		// kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // The export runs before the state change, so if exportDocument throws, state
                // keeps its old value.
                this.helper.exportDocument(this.context, "docx");
                Boolean state = Boolean.TRUE;
                this.state.setValue(state);
                break;
            default:
                this.helper.exportDocument(this.context, "pdf");
                Boolean state_2 = Boolean.TRUE;
                this.state.setValue(state_2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
