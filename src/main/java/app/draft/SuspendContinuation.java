/*
 * Continuation that resumes DraftViewModel.applySelection, keeping the resumed value in result.
 */
package app.draft;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DraftViewModel owner;

    public SuspendContinuation(DraftViewModel draftViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = draftViewModel;
    }

    @Override		// kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs the sign bit into label and leaves the lower 31 bits as they were, so 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return DraftViewModel.applySelection(this.owner, null, this);
    }
}
