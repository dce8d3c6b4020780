/*
 * Single-method contract for animating a float from an initial to a target value, reporting
 * through a callback and a continuation.
 */
package app.anim;

import gestures.MutatorScope;

import lambdas.ValueCallback;

public interface AnimateValueFunction {
    Object animateValue(MutatorScope scope, Float initialValue, Float targetValue, ValueCallback block, StaticStepContinuation completion);
}
