/*
 * Continuation that, when resumed, saves the result, flags its label and calls
 * ProgressController.animateFloat again with 0.0f and itself; it also holds a float slot.
 */
package ui.progress;

import app.restricted.Continuation;

public final class FloatContinuation extends Continuation {
    public float value;
    public Object result;
    public int label;
    public final ProgressController this$0;

    public FloatContinuation(ProgressController progressController, Continuation continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so the other bits of label are kept, e.g. 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.animateFloat(0.0f, this);
    }
}
