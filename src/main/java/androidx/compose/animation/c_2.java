package androidx.compose.animation;

import i3.l_2;

import l1.n_2;
import l1.q_2;

import s.c1_2;
import s.d_2;

public abstract class c_2 {
    public static final long a_3;

    static {
        // The same 32-bit value packed into both halves of a long.
        long j = Integer.MIN_VALUE;
        // Integer.MIN_VALUE goes in both halves, giving 0x8000000080000000. The mask stops the
        // sign extension from filling the high half.
        a_3 = (j & 4294967295L) | (j << 32);
    }

    public static q_2 a() {
        long j = 1;
        // The same packing with 1 gives 0x0000000100000001.
        c1_2 animationSpec = d_2.p(0.0f, 400.0f, new l_2((j & 4294967295L) | (j << 32)), 1);
        return a.a_2.m(n_2.b).f(new SizeAnimationModifierElement(animationSpec));
    }
}
