/*
 * Continuation that, when resumed, saves the result, flags its state and calls
 * AnimationImpl.animate again with itself, returning that call's result; it also carries a
 * ValueCallback slot.
 */
package app.anim;

import app.restricted.Continuation;

import lambdas.ValueCallback;

public final class AnimateValueContinuation extends Continuation {
    public ValueCallback block;
    public Object value;
    public int state;
    public final AnimationImpl animation;

    public AnimateValueContinuation(AnimationImpl animation, Continuation completion) {
        super(completion);
        this.animation = animation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Only the sign bit is added, so the lower bits survive, e.g. state 1 becomes -2147483647.
        this.state = Integer.MIN_VALUE | this.state;
        return this.animation.animate(null, 0.0f, null, this);
    }
}
