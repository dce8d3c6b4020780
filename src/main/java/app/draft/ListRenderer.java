/*
 * Wraps a call to CreditPackList. The pack list, selected index, a chosen credit pack, a position,
 * a voucher and four callbacks are captured at construction and passed on, with the Composer taken
 * from invoke's first argument.
 */
package app.draft;

import a.CreditPackListKt;
import java.util.List;
import l9.Function0;
import l9.Function1;
import l9.Function2;
import app.data.CreditPack;
import app.data.Voucher;
import w8.Unit;
import z0.Composer;

public final class ListRenderer implements Function2 {
    public final List items;
    public final int selectedIndex;
    public final CreditPack creditPack;
    public final int position;
    public final Voucher voucher;
    public final Function0 onClick;
    public final Function1 onItemSelected;
    public final Function0 onDismiss;
    public final Function0 onVoucherClick;

    public ListRenderer(List items, int selectedIndex, CreditPack creditPack, int position, Voucher voucher, Function0 onClick, Function1 onItemSelected, Function0 onDismiss, Function0 onVoucherClick, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.creditPack = creditPack;
        this.position = position;
        this.voucher = voucher;
        this.onClick = onClick;
        this.onItemSelected = onItemSelected;
        this.onDismiss = onDismiss;
        this.onVoucherClick = onVoucherClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments keep constructor order, so onClick, onItemSelected, onDismiss and
        // onVoucherClick must match CreditPackList's parameters position by position. The final
        // argument is always built from the constant 1.
        CreditPackListKt.CreditPackList(this.items, this.selectedIndex,
                this.creditPack, this.position, this.voucher, this.onClick,
                this.onItemSelected, this.onDismiss, this.onVoucherClick,
                (Composer) p1, z0.b_2.A(1));
        return Unit.INSTANCE;
    }
}
