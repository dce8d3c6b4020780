/*
 * Builds a clickable modifier later, from a composer. The constructor fields are the arguments
 * a_2.b gives it. a returns an indication modifier followed by a ClickableElement, and both use
 * the same interaction source.
 */
package androidx.compose.foundation;

import l1.q_2;

import l9.f_2;

import s.g0_2;

import t2.h_2;

import u.p0_2;

import y.k_2;

import z0.n_2;
import z0.r_2;

public final class b_2 implements f_2 {
    public final p0_2 f;
    public final boolean g;
    public final String h;
    public final h_2 i;
    public final l9.a_2 j;

    public b_2(p0_2 f, boolean g, String h, h_2 i, l9.a_2 j) {
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3) {
        q_2 modifier = (q_2) obj;
        r_2 composer = (r_2) obj2;
        ((Number) obj3).intValue();
        // Z with this fixed key is paired with p(false) before returning; the source comes from
        // O() and is only built by g0_2.j when O() yields n_2.a.
        composer.Z(-1525724089);
        Object objRememberedValue = composer.O();
        if (objRememberedValue == n_2.a) {
            objRememberedValue = g0_2.j(composer);
        }
        k_2 mutableInteractionSource = (k_2) objRememberedValue;
        q_2 indicationModifier = c_2.a(mutableInteractionSource, this.f);
        h_2 role = this.i;
        l9.a_2 onClick = this.j;
        boolean enabled = this.g;
        String onClickLabel = this.h;
        q_2 result = indicationModifier.f(new ClickableElement(mutableInteractionSource, null, false, enabled, onClickLabel, role, onClick));
        composer.p(false);
        return result;
    }
}
