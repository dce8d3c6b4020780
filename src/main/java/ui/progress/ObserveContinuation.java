/*
 * Continuation that, when resumed, saves the result, flags its label and re-enters the static
 * ProgressController.observeStates$suspendImpl with its controller and itself.
 */
package ui.progress;

import app.restricted.Continuation;

public final class ObserveContinuation extends Continuation {
    public Object result;
    public int label;
    public final ProgressController this$0;

    public ObserveContinuation(ProgressController progressController, Continuation continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return ProgressController.observeStates$suspendImpl(this.this$0, this);
    }
}
