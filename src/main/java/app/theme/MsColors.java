/*
 * Immutable value holder for one complete color scheme: a dark flag plus 32 long color values,
 * built positionally by MsColorSchemes and handed down the UI tree by MsThemeKt. equals, hashCode
 * and toString are written out member by member, using r_2.c to compare colors, p_2.b to fold them
 * into a hash and r_2.i to render them, so two instances built from the same numbers compare equal
 * and hash alike. Every member appears in the constructor and in all three methods, so adding a
 * color means touching five places in matching order.
 */
package app.theme;

import b3.p_2;

import s1.r_2;

public final class MsColors {
    /**
     * Each long here is a color value, which is why comparison goes through r_2.c and printing
     * through r_2.i instead of treating them as plain numbers.
     */
    public final long accent;
    public final long accentHover;
    public final long accentOnDark;
    public final long accentSoft;
    public final long accentSoft2;
    /**
     * MsThemeKt passes accentSolid as the first color of both the v0.m_2 scheme and the w0_2
     * selection colors, with accentSoft2 as the second selection color.
     */
    public final long accentSolid;
    public final long accentText;
    public final long canvas;
    public final long danger;
    public final long dangerSoft;
    public final long dangerText;
    public final long fg;
    public final long fg2;
    public final long fgMuted;
    public final long good;
    public final long goodSoft;
    public final long goodText;
    /**
     * true for darkColors and false for lightColors; MsThemeKt picks a scheme by its own isDark
     * local rather than by reading this field.
     */
    public final boolean isDark;
    public final long line;
    public final long lineStrong;
    public final long night;
    public final long night2;
    public final long night3;
    public final long nightLine;
    public final long nightMuted;
    public final long ring;
    public final long shadow;
    public final long surface;
    public final long surface2;
    public final long surface3;
    public final long warn;
    public final long warnSoft;
    public final long warnText;

    /**
     * Parameters j through j32 map one to one onto canvas, the surfaces, foregrounds, lines,
     * accents, good, warn, danger and night groups, then shadow and ring; since all 32 are long, a
     * swapped argument still compiles and silently mislabels a color.
     */
    public MsColors(boolean z, long j, long j2, long j3, long j4, long j5, long j6, long j7, long j8, long j9, long j10, long j11, long j12, long j13, long j14, long j15, long j16, long j17, long j18, long j19, long j20, long j21, long j22, long j23, long j24, long j25, long j26, long j27, long j28, long j29, long j30, long j31, long j32) {
        this.isDark = z;
        this.canvas = j;
        this.surface = j2;
        this.surface2 = j3;
        this.surface3 = j4;
        this.fg = j5;
        this.fg2 = j6;
        this.fgMuted = j7;
        this.line = j8;
        this.lineStrong = j9;
        this.accent = j10;
        this.accentSolid = j11;
        this.accentHover = j12;
        this.accentText = j13;
        this.accentSoft = j14;
        this.accentSoft2 = j15;
        this.accentOnDark = j16;
        this.good = j17;
        this.goodSoft = j18;
        this.goodText = j19;
        this.warn = j20;
        this.warnSoft = j21;
        this.warnText = j22;
        this.danger = j23;
        this.dangerSoft = j24;
        this.dangerText = j25;
        this.night = j26;
        this.night2 = j27;
        this.night3 = j28;
        this.nightLine = j29;
        this.nightMuted = j30;
        this.shadow = j31;
        this.ring = j32;
    }

    @Override
    public final boolean equals(Object obj) {
        // Same reference means equal without comparing 33 members.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof MsColors)) {
            return false;
        }
        MsColors msColors = (MsColors) obj;
        // The cheap boolean is checked first, then each color in constructor order; the chain
        // stops at the first mismatching member.
        return this.isDark == msColors.isDark && r_2.c(this.canvas, msColors.canvas) && r_2.c(this.surface, msColors.surface) && r_2.c(this.surface2, msColors.surface2) && r_2.c(this.surface3, msColors.surface3) && r_2.c(this.fg, msColors.fg) && r_2.c(this.fg2, msColors.fg2) && r_2.c(this.fgMuted, msColors.fgMuted) && r_2.c(this.line, msColors.line) && r_2.c(this.lineStrong, msColors.lineStrong) && r_2.c(this.accent, msColors.accent) && r_2.c(this.accentSolid, msColors.accentSolid) && r_2.c(this.accentHover, msColors.accentHover) && r_2.c(this.accentText, msColors.accentText) && r_2.c(this.accentSoft, msColors.accentSoft) && r_2.c(this.accentSoft2, msColors.accentSoft2) && r_2.c(this.accentOnDark, msColors.accentOnDark) && r_2.c(this.good, msColors.good) && r_2.c(this.goodSoft, msColors.goodSoft) && r_2.c(this.goodText, msColors.goodText) && r_2.c(this.warn, msColors.warn) && r_2.c(this.warnSoft, msColors.warnSoft) && r_2.c(this.warnText, msColors.warnText) && r_2.c(this.danger, msColors.danger) && r_2.c(this.dangerSoft, msColors.dangerSoft) && r_2.c(this.dangerText, msColors.dangerText) && r_2.c(this.night, msColors.night) && r_2.c(this.night2, msColors.night2) && r_2.c(this.night3, msColors.night3) && r_2.c(this.nightLine, msColors.nightLine) && r_2.c(this.nightMuted, msColors.nightMuted) && r_2.c(this.shadow, msColors.shadow) && r_2.c(this.ring, msColors.ring);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1237 for false and 1231 for true, so lightColors starts from 1237
        // * 31 = 38347 and darkColors from 1231 * 31 = 38161.
        int hashCode = Boolean.hashCode(this.isDark) * 31;
        int i = r_2.h;
        // canvas is folded innermost and shadow outermost, each step via p_2.b with multiplier 31,
        // and ring's Long.hashCode is added last without a multiplier; every member equals
        // compares is included here, which keeps equal objects hashing alike, so a new field must
        // join both.
        return Long.hashCode(this.ring) + p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(p_2.b(hashCode, 31, this.canvas), 31, this.surface), 31, this.surface2), 31, this.surface3), 31, this.fg), 31, this.fg2), 31, this.fgMuted), 31, this.line), 31, this.lineStrong), 31, this.accent), 31, this.accentSolid), 31, this.accentHover), 31, this.accentText), 31, this.accentSoft), 31, this.accentSoft2), 31, this.accentOnDark), 31, this.good), 31, this.goodSoft), 31, this.goodText), 31, this.warn), 31, this.warnSoft), 31, this.warnText), 31, this.danger), 31, this.dangerSoft), 31, this.dangerText), 31, this.night), 31, this.night2), 31, this.night3), 31, this.nightLine), 31, this.nightMuted), 31, this.shadow);
    }

    @Override
    public final String toString() {
        // Produces text such as MsColors(isDark=false, canvas=..., ..., ring=...), listing members
        // in constructor order with each color rendered by r_2.i.
        StringBuilder sb = new StringBuilder("MsColors(isDark=");
        sb.append(this.isDark);
        sb.append(", canvas=");
        sb.append(r_2.i(this.canvas));
        sb.append(", surface=");
        sb.append(r_2.i(this.surface));
        sb.append(", surface2=");
        sb.append(r_2.i(this.surface2));
        sb.append(", surface3=");
        sb.append(r_2.i(this.surface3));
        sb.append(", fg=");
        sb.append(r_2.i(this.fg));
        sb.append(", fg2=");
        sb.append(r_2.i(this.fg2));
        sb.append(", fgMuted=");
        sb.append(r_2.i(this.fgMuted));
        sb.append(", line=");
        sb.append(r_2.i(this.line));
        sb.append(", lineStrong=");
        sb.append(r_2.i(this.lineStrong));
        sb.append(", accent=");
        sb.append(r_2.i(this.accent));
        sb.append(", accentSolid=");
        sb.append(r_2.i(this.accentSolid));
        sb.append(", accentHover=");
        sb.append(r_2.i(this.accentHover));
        sb.append(", accentText=");
        sb.append(r_2.i(this.accentText));
        sb.append(", accentSoft=");
        sb.append(r_2.i(this.accentSoft));
        sb.append(", accentSoft2=");
        sb.append(r_2.i(this.accentSoft2));
        sb.append(", accentOnDark=");
        sb.append(r_2.i(this.accentOnDark));
        sb.append(", good=");
        sb.append(r_2.i(this.good));
        sb.append(", goodSoft=");
        sb.append(r_2.i(this.goodSoft));
        sb.append(", goodText=");
        sb.append(r_2.i(this.goodText));
        sb.append(", warn=");
        sb.append(r_2.i(this.warn));
        sb.append(", warnSoft=");
        sb.append(r_2.i(this.warnSoft));
        sb.append(", warnText=");
        sb.append(r_2.i(this.warnText));
        sb.append(", danger=");
        sb.append(r_2.i(this.danger));
        sb.append(", dangerSoft=");
        sb.append(r_2.i(this.dangerSoft));
        sb.append(", dangerText=");
        sb.append(r_2.i(this.dangerText));
        sb.append(", night=");
        sb.append(r_2.i(this.night));
        sb.append(", night2=");
        sb.append(r_2.i(this.night2));
        sb.append(", night3=");
        sb.append(r_2.i(this.night3));
        sb.append(", nightLine=");
        sb.append(r_2.i(this.nightLine));
        sb.append(", nightMuted=");
        sb.append(r_2.i(this.nightMuted));
        sb.append(", shadow=");
        sb.append(r_2.i(this.shadow));
        sb.append(", ring=");
        sb.append(r_2.i(this.ring));
        sb.append(")");
        return sb.toString();
    }
}
