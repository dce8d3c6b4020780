/*
 * Holds a static b0_2 built from n0_2(0); a maps a null indication to n_2.b, otherwise pairs
 * source and indication in an IndicationModifierElement.
 */
package androidx.compose.foundation;

import l1.n_2;
import l1.q_2;

import u.n0_2;
import u.p0_2;

import y.k_2;

import z0.b0_2;

public abstract class c_2 {
    public static final b0_2 a;

    static {
        a = new b0_2(new n0_2(0));
    }

    public static final q_2 a(k_2 mutableInteractionSource, p0_2 indication) {
        return indication == null ? n_2.b : new IndicationModifierElement(mutableInteractionSource, indication);
    }
}
