/*
 * Continuation that, when resumed, saves the result, flags its label and calls
 * ProgressController.delayBy again with a zero delay and itself.
 */
package ui.progress;

import app.restricted.Continuation;

public final class DelayContinuation extends Continuation {
    public Object result;
    public int label;
    public final ProgressController this$0;

    public DelayContinuation(ProgressController progressController, Continuation continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit keeps the label's lower bits, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.delayBy(0L, this);
    }
}
