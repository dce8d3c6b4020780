/*
 * Zero-argument action that calls the stored Function1 once per invoke, choosing the argument by
 * caseIndex: 3 passes "docx", 4 passes "pdf", and every other value passes null. Returns
 * kotlin.Unit.
 */
package app.draft;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExportAction implements Function0 {
    public final Function1 callback;
    public final int caseIndex;

    /**
     * Most cases hand the callback null, so it must accept a null argument.
     */
    public ExportAction(Function1 valueCallback, int i) {
        this.caseIndex = i;
        this.callback = valueCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.callback.invoke(null);
                break;
            case 1:
                this.callback.invoke(null);
                break;
            case 2:
                this.callback.invoke(null);
                break;
            case 3:
                String callback_4 = "docx";
                this.callback.invoke(callback_4);
                break;
            // For example, ExportAction(cb, 4).invoke() ends as cb.invoke("pdf").
            case 4:
                String callback_5 = "pdf";
                this.callback.invoke(callback_5);
                break;
            case 5:
                this.callback.invoke(null);
                break;
            default:
                this.callback.invoke(null);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
