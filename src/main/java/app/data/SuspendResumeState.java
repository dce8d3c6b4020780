/*
 * State object for a suspended AccountApi.logout call. It stores the delivered result and a label,
 * and holds the api to re-enter.
 */
package app.data;

public final class SuspendResumeState extends c9.c_2 {
    public Object result;
    public int label;
    public final AccountApi field;

    public SuspendResumeState(AccountApi field, c9.c_2 collector) {
        super(collector);
        this.field = field;
    }

    // Resumes the suspended logout call with the delivered result.
    @Override
    public final Object l(Object result) {
        this.result = result;
        // l stores the result, sets the top bit of label, then calls logout again with this same
        // object.
        this.label |= Integer.MIN_VALUE;
        Object invoked = this.field.logout(this);
        return invoked;
    }
}
