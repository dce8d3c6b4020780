/*
 * Routes a no-argument callback to one of two DialogCallbacks methods. Kind 0 calls onConfirm and
 * every other kind calls onCancel.
 */
package app.text.selection;

import core.Unit;
import functions.Action;

public final class CancelDispatcher implements Action {
    public final int kind;
    public final DialogCallbacks target;

    public CancelDispatcher(DialogCallbacks callbacks, int kind) {
        this.kind = kind;
        this.target = callbacks;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                target.onConfirm();
                break;
            // Every kind other than 0, not just 1, goes to onCancel.
            default:
                target.onCancel();
                break;
        }
        return Unit.INSTANCE;
    }
}
