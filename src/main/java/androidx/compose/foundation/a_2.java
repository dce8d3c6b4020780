/*
 * Builds chained modifiers: each method takes a modifier and returns it followed, via f, by one
 * element for background, click, combined click, focus, hover or scroll handling. The mask-taking
 * variants c and d turn set bits into defaults first, and c passes on to b. h is a separate check
 * on a KeyEvent.
 */
package androidx.compose.foundation;

import android.view.KeyEvent;

import l1.n_2;
import l1.q_2;

import s1.i0_2;

import t2.h_2;

import u.g0_2;
import u.j_2;
import u.p0_2;
import u.u_2;

import app.work.h0_2;
import app.work.j1_2;
import app.work.t0_2;

import y.k_2;

public abstract class a_2 {
    public static final q_2 a(q_2 modifier, long color, i0_2 shape) {
        return modifier.f(new BackgroundElement(color, shape));
    }

    /**
     * A non-null indication goes into the ClickableElement itself, and a null one gives an element
     * without indication; the third argument here is false, whereas d passes true.
     */
    public static final q_2 b(q_2 modifier, final k_2 mutableInteractionSource, p0_2 indication, final boolean enabled, final String onClickLabel, final h_2 role, final l9.a_2 onClick) {
        q_2 clickable = indication != null ? new ClickableElement(mutableInteractionSource, indication, false, enabled, onClickLabel, role, onClick) : indication == null ? new ClickableElement(mutableInteractionSource, null, false, enabled, onClickLabel, role, onClick) : mutableInteractionSource != null ? c_2.a(mutableInteractionSource, indication).f(new ClickableElement(mutableInteractionSource, null, false, enabled, onClickLabel, role, onClick)) : l1.a_2.a(n_2.b, new b_2(indication, enabled, onClickLabel, role, onClick));
        return modifier.f(clickable);
    }

    /**
     * Set mask bits restore defaults: 4 forces enabled true, 8 clears the label, 16 clears the
     * role; for example, mask 12 keeps the role but gives enabled true and a null label. The
     * indication is always null.
     */
    public static q_2 c(q_2 modifier, k_2 mutableInteractionSource, boolean enabled, String onClickLabel, h_2 role, l9.a_2 onClick, int mask) {
        return b(modifier, mutableInteractionSource, null, (mask & 4) != 0 ? true : enabled, (mask & 8) != 0 ? null : onClickLabel, (mask & 16) != 0 ? null : role, onClick);
    }

    /**
     * Bits 1, 2 and 4 default enabled, label and role. No interaction source is passed, and the
     * third ClickableElement argument is true.
     */
    public static q_2 d(q_2 modifier, boolean enabled, String onClickLabel, h_2 role, l9.a_2 onClick, int mask) {
        if ((mask & 1) != 0) {
            enabled = true;
        }
        if ((mask & 2) != 0) {
            onClickLabel = null;
        }
        h_2 role2 = (mask & 4) != 0 ? null : role;
        return modifier.f(new ClickableElement(null, null, true, enabled, onClickLabel, role2, onClick));
    }

    public static q_2 e(q_2 modifier, k_2 mutableInteractionSource, l9.a_2 onClick) {
        return modifier.f(new CombinedClickableElement(onClick, mutableInteractionSource));
    }

    /**
     * When disabled, n_2.b is chained in place of a FocusableElement and the source goes unused.
     */
    public static final q_2 f(q_2 modifier, k_2 mutableInteractionSource, boolean enabled) {
        return modifier.f(enabled ? new FocusableElement(mutableInteractionSource) : n_2.b);
    }

    public static q_2 g(q_2 modifier, k_2 mutableInteractionSource) {
        return modifier.f(new HoverableElement(mutableInteractionSource));
    }

    /**
     * True when the key read by d2.c_2.J matches any of four d2.a_2 constants.
     */
    public static final boolean h(KeyEvent keyEvent) {
        long key = d2.c_2.J(keyEvent);
        int r = d2.a_2.r;
        return d2.a_2.a(key, d2.a_2.h) || d2.a_2.a(key, d2.a_2.k) || d2.a_2.a(key, d2.a_2.q) || d2.a_2.a(key, d2.a_2.j);
    }

    /**
     * Chains a.a_2.l with g0_2.c for Vertical or g0_2.b for any other orientation, then the
     * ScrollingContainerElement.
     */
    public static final q_2 i(q_2 modifier, final j1_2 scrollState, final t0_2 orientation, final boolean enabled, final h0_2 flingBehavior, final k_2 mutableInteractionSource, final boolean reversed, final j_2 overscroll, final e0.k_2 bringIntoViewSpec) {
        final float f = u_2.a;
        return modifier.f(orientation == t0_2.Vertical ? a.a_2.l(n_2.b, g0_2.c) : a.a_2.l(n_2.b, g0_2.b)).f(new ScrollingContainerElement(overscroll, bringIntoViewSpec, flingBehavior, orientation, scrollState, mutableInteractionSource, enabled, reversed));
    }
}
