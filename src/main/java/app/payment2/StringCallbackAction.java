/*
 * Zero-argument action that hands the held CreditPack's id to the stored string callback and
 * returns Unit.
 */
package app.payment2;

import app.data.CreditPack;

public final class StringCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;
    public final CreditPack source;
    public final int caseIndex;

    public StringCallbackAction(kotlin.jvm.functions.Function1<String, kotlin.Unit> valueCallback, CreditPack creditPack, int i) {
        this.caseIndex = i;
        callback = valueCallback;
        source = creditPack;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Both branches make the same call, so caseIndex never changes the outcome; getId is read
        // at each invoke, not at construction.
        switch (caseIndex) {
            case 0:
                this.callback.invoke(source.getId());
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.source.getId());
                return kotlin.Unit.INSTANCE;
        }
    }
}
