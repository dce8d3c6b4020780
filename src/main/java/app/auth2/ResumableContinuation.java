/*
 * Holds the result and label of a suspended GoogleSignIn.signInWithGoogle call, and l resumes that
 * call with this object.
 */
package app.auth2;

public final class ResumableContinuation extends c9.c_2 {
    public Object result;
    public int label;

    public ResumableContinuation(a9.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the highest bit and keeps the lower label bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return GoogleSignIn.signInWithGoogle(null, this);
    }
}
