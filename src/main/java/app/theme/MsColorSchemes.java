/*
 * Builds the light and dark MsColors schemes once, from packed long constants and from colors
 * derived by r_2.b with a float and either darkInk or r_2.c, and creates the p2 through which
 * MsThemeKt provides whichever scheme is active.
 */
package app.theme;

import s1.n_2;
import s1.r_2;

import z0.p2;

public abstract class MsColorSchemes {
    public static final p2 colorsCache;
    public static final MsColors darkColors;
    public static final MsColors lightColors;

    static {
        long darkInk = n_2.d(4279571218L);
        long baseColor = r_2.c;
        // Arguments are positional in MsColors field order, from isDark through ring; light
        // derives line and lineStrong from darkInk with 0.08 and 0.14, uses darkInk itself as
        // shadow, and night2 through nightMuted take the same values as in the dark scheme.
        lightColors = new MsColors(false, n_2.d(4294967295L), n_2.d(4294967295L), n_2.d(4294374641L), n_2.d(4293913832L), n_2.d(4279571218L), n_2.d(4282004786L), n_2.d(4285425762L), r_2.b(0.08f, darkInk), r_2.b(0.14f, darkInk), n_2.d(4294201644L), n_2.d(4292229652L), n_2.d(4290917135L), n_2.d(4290261775L), n_2.d(4294831590L), n_2.d(4294695371L), n_2.d(4294937180L), n_2.d(4280257100L), n_2.d(4293129450L), n_2.d(4279659322L), n_2.d(4287255296L), n_2.d(4294963670L), n_2.d(4287255296L), n_2.d(4289995544L), n_2.d(4294830310L), n_2.d(4289995544L), n_2.d(4279571218L), n_2.d(4280228890L), n_2.d(4280952356L), r_2.b(0.09f, baseColor), n_2.d(4288912533L), darkInk, r_2.b(0.07f, darkInk));
        // Dark canvas, surface and surface2 reuse the light scheme's night, night2 and night3
        // numbers, while dark night is its own value; shadow takes the r_2.b field directly
        // instead of a derived color.
        darkColors = new MsColors(true, n_2.d(4279571218L), n_2.d(4280228890L), n_2.d(4280952356L), n_2.d(4281610285L), n_2.d(4294110954L), n_2.d(4292268234L), n_2.d(4288912533L), r_2.b(0.09f, baseColor), r_2.b(0.16f, baseColor), n_2.d(4294201644L), n_2.d(4292229652L), n_2.d(4290917135L), n_2.d(4294937180L), n_2.d(4282196765L), n_2.d(4283574558L), n_2.d(4294937180L), n_2.d(4283220094L), n_2.d(4280236586L), n_2.d(4285519514L), n_2.d(4293436730L), n_2.d(4282001938L), n_2.d(4294100075L), n_2.d(4294537318L), n_2.d(4282064411L), n_2.d(4294812315L), n_2.d(4279176460L), n_2.d(4280228890L), n_2.d(4280952356L), r_2.b(0.09f, baseColor), n_2.d(4288912533L), r_2.b, r_2.b(0.08f, baseColor));
        colorsCache = new p2(new jc.c_2(8));
    }
}
