/*
 * Continuation that, when resumed, saves the result, flags its state and re-enters the static
 * AnimationImpl.animateStatic, passing its animation as the first argument and itself last.
 */
package app.anim;

import app.restricted.Continuation;

public final class StaticStepContinuation extends Continuation {
    public Object value;
    public int state;
    public final AnimationImpl animation;

    public StaticStepContinuation(AnimationImpl animation, Continuation completion) {
        super(completion);
        this.animation = animation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the sign bit leaves the other 31 bits unchanged, e.g. state 3 becomes
        // -2147483645.
        this.state = Integer.MIN_VALUE | this.state;
        return AnimationImpl.animateStatic(this.animation, null, 0.0f, 0.0f, null, this);
    }
}
