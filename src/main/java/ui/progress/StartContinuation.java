/*
 * Continuation that, when resumed, saves the result, flags its label and calls
 * ProgressController.start again with itself.
 */
package ui.progress;

import app.restricted.Continuation;

public final class StartContinuation extends Continuation {
    public Object result;
    public int label;
    public final ProgressController this$0;

    public StartContinuation(ProgressController progressController, Continuation continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the other bits, e.g. label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.start(this);
    }
}
