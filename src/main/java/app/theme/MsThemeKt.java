/*
 * Theme entry point run inside a composer: it turns the ThemeMode into a dark flag, picks the
 * matching MsColors, reads the system animator scale once per Context, registers a view effect
 * keyed on the view and the dark flag, and builds a v0.m_2 color scheme. It then provides colors,
 * typography, the animations-disabled flag and selection colors as four locals around a lambda
 * holding the scheme, typography and documentContent. On exit it stores a restart lambda holding
 * the same arguments.
 */
package app.theme;

import app.dispatch.s_2;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import t0.w0_2;
import t0.x0_2;

import z0.n_2;
import z0.o1_2;
import z0.p1_2;
import z0.p2;
import z0.r_2;
import z0.t0_2;

public abstract class MsThemeKt {
    /**
     * Carries the animations-disabled Boolean that MsTheme provides as its third local.
     */
    public static final p2 themeCache = new p2(new jc.c_2(10));

    public static final void MsTheme(ThemeMode themeMode, h1.d_2 documentContent, r_2 composer, int i) {
        composer.a0(-772189848);
        // Only themeMode feeds change tracking; for example an unchanged mode (2) with i = 16
        // gives dirty 18, and 18 & 0x13 = 18 makes the second argument to R false.
        int dirty = (composer.d(themeMode == null ? -1 : themeMode.ordinal()) ? 4 : 2) | i;
        if (composer.R(dirty & 1, (dirty & 0x13) != 18)) {
            // SYSTEM follows the night-mode bits of the current configuration.
            int ordinal = themeMode.ordinal();
            boolean isDark;
            // Ordinals 0, 1 and 2 are SYSTEM, LIGHT and DARK; any other value throws db.a_2, which
            // the three-constant enum cannot reach.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        composer.Z(954901773);
                        composer.p(false);
                        throw new db.a_2();
                    }
                    composer.Z(-462696861);
                    composer.p(false);
                    isDark = true;
                } else {
                    composer.Z(-462728568);
                    composer.p(false);
                    isDark = false;
                }
            } else {
                composer.Z(954903005);
                // uiMode 0x21 gives 0x21 & 0x30 = 0x20 = 32, so dark; 0x11 gives 16, so light.
                isDark = (((Configuration) composer.j(AndroidCompositionLocals_androidKt.a)).uiMode & 0x30) == 32;
                composer.p(false);
            }
            MsColors msColors = isDark ? MsColorSchemes.darkColors : MsColorSchemes.lightColors;
            Context context = (Context) composer.j(AndroidCompositionLocals_androidKt.b);
            boolean contextChanged = composer.f(context);
            Object remembered = composer.O();
            t0_2 empty = n_2.a;
            // The flag is recomputed only when the Context changes or the slot is still empty, so
            // a system setting changed under the same Context is not picked up.
            if (contextChanged || remembered == empty) {
                Object result;
                try {
                    // Animations count as disabled when the system animator scale is zero.
                    boolean animationsDisabled = true;
                    // A missing setting reads as 1.0f, which counts as animations enabled.
                    if (Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f) {
                        animationsDisabled = false;
                    }
                    result = Boolean.valueOf(animationsDisabled);
                } catch (Throwable th) {
                    result = w8.a_2.b(th);
                }
                // A w8.l_2 value, as from the catch branch, is replaced by FALSE, so a failed read
                // treats animations as enabled.
                remembered = (Boolean) (result instanceof w8.l_2 ? Boolean.FALSE : result);
                composer.j0(remembered);
            }
            boolean animationsDisabled = ((Boolean) remembered).booleanValue();
            View view = (View) composer.j(AndroidCompositionLocals_androidKt.f);
            // In edit mode no effect is registered; otherwise a new d.c_2 is built only when view
            // or isDark changed, and z0.b_2.i runs it.
            if (!view.isInEditMode()) {
                composer.Z(-462315364);
                boolean effectChanged = composer.h(view) | composer.g(isDark);
                Object effect = composer.O();
                if (effectChanged || effect == empty) {
                    effect = new d.c_2(3, view, isDark);
                    composer.j0(effect);
                }
                z0.b_2.i((l9.a_2) effect, composer);
            } else {
                composer.Z(-464223910);
            }
            composer.p(false);
            v0.m_2 colorScheme;
            // Both branches take, in order, accentSolid, s1.r_2.c, canvas, fg, surface, fg again,
            // surface2 and fg2, then danger and lineStrong, with surface repeated later; the dark
            // branch also repeats accentSolid after fg2 and fills its other slots from y0.b_2.
            if (isDark) {
                long accentSolid = msColors.accentSolid;
                long onAccent = s1.r_2.c;
                long canvas = msColors.canvas;
                long fg = msColors.fg;
                long surface = msColors.surface;
                long surface2 = msColors.surface2;
                long fg2 = msColors.fg2;
                long lineStrong = msColors.lineStrong;
                long danger = msColors.danger;
                p2 schemeLocal = v0.n_2.a;
                colorScheme = new v0.m_2(accentSolid, onAccent, y0.b_2.s, y0.b_2.g, y0.b_2.c, y0.b_2.w, y0.b_2.j, y0.b_2.x, y0.b_2.k, y0.b_2.E, y0.b_2.n, y0.b_2.F, y0.b_2.o, canvas, fg, surface, fg, surface2, fg2, accentSolid, y0.b_2.d, y0.b_2.b, danger, y0.b_2.e, y0.b_2.a, y0.b_2.f, lineStrong, y0.b_2.r, y0.b_2.v, y0.b_2.A, y0.b_2.D, surface, surface, y0.b_2.B, surface, y0.b_2.C, y0.b_2.t, y0.b_2.u, y0.b_2.h, y0.b_2.i_2, y0.b_2.y, y0.b_2.z, y0.b_2.l, y0.b_2.m, y0.b_2.G, y0.b_2.H, y0.b_2.p, y0.b_2.q);
            } else {
                long accentSolid = msColors.accentSolid;
                long onAccent = s1.r_2.c;
                long canvas = msColors.canvas;
                long fg = msColors.fg;
                long surface = msColors.surface;
                long surface2 = msColors.surface2;
                long fg2 = msColors.fg2;
                long lineStrong = msColors.lineStrong;
                colorScheme = v0.n_2.d(accentSolid, onAccent, canvas, fg, surface, fg, surface2, fg2, msColors.danger, lineStrong, surface, surface, surface, 1001922556, 65533);
            }
            // Order is colors, typography, the animations flag, then selection colors built from
            // accentSolid and accentSoft2.
            o1_2[] providedValues = new o1_2[4];
            MsTypography typography = new MsTypography();
            w0_2 selectionColors = new w0_2(msColors.accentSolid, msColors.accentSoft2);
            providedValues[0] = MsColorSchemes.colorsCache.a(msColors);
            providedValues[1] = AppTypography.textStyleCache.a(typography);
            providedValues[2] = themeCache.a(Boolean.valueOf(animationsDisabled));
            providedValues[3] = x0_2.a.a(selectionColors);
            z0.b_2.b(providedValues, h1.j_2.d(-368266072, new s_2(colorScheme, typography, documentContent, 9), composer), composer, 56);
        } else {
            composer.U();
        }
        p1_2 scope = composer.t();
        // A null scope leaves nothing to store; otherwise the a0.r_2 placed in its d field holds
        // i, themeMode and documentContent.
        if (scope != null) {
            scope.d = new a0.r_2(i, 13, themeMode, documentContent);
        }
    }
}
