/*
 * Static typography setup: the initializer pairs bundled Inter and Geist Mono font resources with
 * u_2 weights into two a3.m_2 families, and creates a base h3.i style plus the p2 cache through
 * which MsThemeKt supplies an MsTypography. createTextStyle converts the int size and line height
 * with eb.b_2.B, packs the spacing with eb.b_2.O, and assembles one l0_2 from them, taking
 * fallbacks wherever the defaults bit mask asks.
 */
package app.theme;

import app.coroutines.d0_2;
import app.coroutines.u_2;

import app.evnelor.ai.R;

import w2.l0_2;
import w2.w_2;

import z0.p2;

public abstract class AppTypography {
    public static final h3.i defaultTextStyle;
    public static final a3.m_2 geistMonoFontFamily;
    public static final a3.m_2 interFontFamily;
    public static final p2 textStyleCache;

    static {
        // Inter gets three weights (u_2.j, k, l) while Geist Mono gets only j and k; the fallback
        // weight u_2.j is the one paired with the regular files.
        d0_2[] interFonts = new d0_2[3];
        interFonts[0] = v7.a_2.c(R.font.inter_regular, u_2.j);
        interFonts[1] = v7.a_2.c(R.font.inter_medium, u_2.k);
        interFonts[2] = v7.a_2.c(R.font.inter_semibold, u_2.l);
        interFontFamily = new a3.m_2(x8.k_2.T(interFonts));
        d0_2[] monoFonts = new d0_2[2];
        monoFonts[0] = v7.a_2.c(R.font.geist_mono_regular, u_2.j);
        monoFonts[1] = v7.a_2.c(R.font.geist_mono_medium, u_2.k);
        geistMonoFontFamily = new a3.m_2(x8.k_2.T(monoFonts));
        defaultTextStyle = new h3.i(0, h3.f_2.b);
        textStyleCache = new p2(new jc.c_2(11));
    }

    // Bits 4, 8, 16 and 32 of defaults select the fallback weight, spacing, family and flag.
    public static l0_2 createTextStyle(int fontSize, int lineHeight, u_2 weight, double letterSpacing, a3.j_2 family, int defaults) {
        u_2 fontWeight;
        double spacing;
        a3.j_2 fontFamily;
        int textDirection;
        // Example: defaults = 20 (4 | 16) forces u_2.j and interFontFamily but keeps the caller's
        // letterSpacing, and with bit 32 clear textDirection becomes 1.
        if ((defaults & 4) != 0) {
            fontWeight = u_2.j;
        } else {
            fontWeight = weight;
        }
        if ((defaults & 8) != 0) {
            spacing = 0.0;
        } else {
            spacing = letterSpacing;
        }
        if ((defaults & 16) != 0) {
            fontFamily = interFontFamily;
        } else {
            fontFamily = family;
        }
        if ((defaults & 32) != 0) {
            textDirection = 0;
        } else {
            textDirection = 1;
        }
        long size = eb.b_2.B(fontSize);
        long height = eb.b_2.B(lineHeight);
        long spacingValue = eb.b_2.O((float) spacing, 8589934592L);
        w_2 none = new w_2();
        // textDirection 1 (bit 32 clear) picks h3.e_2.c; bit 32 set gives 0 and picks h3.e_2.d.
        int hyphens = textDirection != 0 ? h3.e_2.c : h3.e_2.d;
        return new l0_2(0L, size, fontWeight, fontFamily, spacingValue, 0, height, none, defaultTextStyle, hyphens, 12975961);
    }
}
