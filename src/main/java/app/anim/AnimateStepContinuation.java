/*
 * Continuation that, when resumed, saves the result, flags its state and calls
 * AnimationImpl.animateStepped again with itself, returning whatever that call returns.
 */
package app.anim;

import app.restricted.Continuation;

public final class AnimateStepContinuation extends Continuation {
    public Object value;
    public int state;
    public final AnimationImpl animation;

    public AnimateStepContinuation(AnimationImpl animation, Continuation completion) {
        super(completion);
        this.animation = animation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the other bits, e.g. state 2
        // becomes -2147483646.
        this.state = Integer.MIN_VALUE | this.state;
        return this.animation.animateStepped(null, 0.0f, null, this);
    }
}
