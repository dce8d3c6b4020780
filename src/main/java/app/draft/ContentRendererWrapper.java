/*
 * Defers a call to AssistantSheet: the account, its state and seven callbacks captured at
 * construction are passed on unchanged when invoke runs with a Composer as its first argument, and
 * Unit is returned.
 */
package app.draft;

import l9.Function0;
import l9.Function1;
import l9.Function2;
import w8.Unit;
import z0.Composer;

public final class ContentRendererWrapper implements Function2 {
    public final DashboardAccountUi account;
    public final DashboardAccountState accountState;
    public final Function1 onSelect;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function1 onChange;
    public final Function1 onSubmit;
    public final Function0 onRefresh;
    public final Function0 onDismiss;
    public final int changed;

    public ContentRendererWrapper(DashboardAccountUi account, DashboardAccountState accountState, Function1 onSelect, Function0 onOpen, Function0 onClose, Function1 onChange, Function1 onSubmit, Function0 onRefresh, Function0 onDismiss, int changed) {
        this.account = account;
        this.accountState = accountState;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onChange = onChange;
        this.onSubmit = onSubmit;
        this.onRefresh = onRefresh;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The callbacks go out in the order the constructor takes them, onSelect through
        // onDismiss, so swapping two parameters of the same function type would rewire the sheet
        // without any error. ORing 1 into changed sets the low bit before z0.b_2.A; changed 4
        // becomes 5.
        AssistantUiKt.AssistantSheet(this.account, this.accountState, this.onSelect, this.onOpen, this.onClose,
            this.onChange, this.onSubmit, this.onRefresh, this.onDismiss,
            (Composer) p1, z0.b_2.A(this.changed | 1));
        return Unit.INSTANCE;
    }
}
