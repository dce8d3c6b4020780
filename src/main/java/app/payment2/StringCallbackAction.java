package app.payment2;

import app.data.CreditPack;

public final class StringCallbackAction implements l9.a_2 {
    public final l9.c_2 callback;
    public final CreditPack source;
    public final int caseIndex;

    public StringCallbackAction(l9.c_2 valueCallback, CreditPack creditPack, int i) {
        this.caseIndex = i;
        callback = valueCallback;
        source = creditPack;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                // Both cases pass the pack id to the callback, so caseIndex does not change what
                // happens here.
                this.callback.invoke(source.id);
                return w8.z_2.a;
            default:
                this.callback.invoke(this.source.id);
                return w8.z_2.a;
        }
    }
}
