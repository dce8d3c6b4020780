/*
 * Calls AuthFlowKt.AuthButton with the enabled, verbose and onClick values captured at
 * construction, plus the composer passed as the first argument, then returns z_2.a.
 */
package app.auth2;

import authflow.AuthFlowKt;
import l9.a_2;
import l9.e_2;
import w8.z_2;
import z0.b_2;
import z0.r_2;

public final class FlowStep implements e_2 {
    public final boolean $enabled;
    public final a_2 $onClick;
    public final boolean $verbose;

    public FlowStep(boolean enabled, boolean verbose, a_2 onClick, int changed) {
        $enabled = enabled;
        $verbose = verbose;
        $onClick = onClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        // The flags come from b_2.A(1) rather than from the caller, and the second argument is
        // ignored.
        int changedFlags = b_2.A(1);
        AuthFlowKt.AuthButton($enabled, $verbose, $onClick, composer, changedFlags);
        return z_2.a;
    }
}
