package app.update;

import app.restricted.c_2;

import coroutines.sync.a_2;

/**
 * Resumption step for {@link UpdateChecker#download}.
 */
public final class SuspendStep extends c_2 {
    public final /* synthetic */ UpdateChecker owner;

    public a_2 L$0;
    public int step;
    public Object result;
    public int resumeFlags;

    public SuspendStep(UpdateChecker owner, c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the result and sets the sign bit of resumeFlags, leaving its other bits, then
     * re-enters download with this same object.
     */
    @Override
    public final Object l(Object result) {
        this.result = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.download(this);
    }
}
