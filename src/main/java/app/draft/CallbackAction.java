/*
 * Binds a one-argument callback to a fixed string so it can be run later with no arguments; invoke
 * returns Unit.
 */
package app.draft;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CallbackAction implements Function0 {
    public final int classId;
    public final Function1 callback;
    public final String handler;

    public CallbackAction(Function1 callback, String handler, int classId) {
        this.classId = classId;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        // Whatever classId holds, invoke passes handler to callback exactly once.
        switch (this.classId) {
            case 0:
                this.callback.invoke(this.handler);
                break;
            default:
                this.callback.invoke(this.handler);
                break;
        }
        return Unit.INSTANCE;
    }
}
