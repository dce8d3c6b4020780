/*
 * Five fixed four-color DocTheme palettes, each color built with n_2.d from a packed long, and a
 * lookup that maps a level code onto its palette. The codes handled match those in ThesisLevels;
 * S1, any other code and null all receive defaultPalette.
 */
package app.theme;

import s1.n_2;

public abstract class LevelPalettes {
    public static final DocTheme artikelPalette;
    public static final DocTheme defaultPalette;
    public static final DocTheme makalahPalette;
    public static final DocTheme s2Palette;
    public static final DocTheme s3Palette;

    static {
        // These four values are the same numbers MsColorSchemes gives lightColors for accent,
        // accentSolid, accentText and accentOnDark.
        defaultPalette = new DocTheme(n_2.d(4294201644L), n_2.d(4292229652L), n_2.d(4290261775L), n_2.d(4294937180L));
        s2Palette = new DocTheme(n_2.d(4281298923L), n_2.d(4280246230L), n_2.d(4280111032L), n_2.d(4287476991L));
        s3Palette = new DocTheme(n_2.d(4279474538L), n_2.d(4279074642L), n_2.d(4278938437L), n_2.d(4284273566L));
        artikelPalette = new DocTheme(n_2.d(4290935808L), n_2.d(4288305920L), n_2.d(4286926848L), n_2.d(4294099278L));
        makalahPalette = new DocTheme(n_2.d(4278949283L), n_2.d(4278745477L), n_2.d(4278609779L), n_2.d(4283421148L));
    }

    public static DocTheme paletteFor(String str) {
        if (str != null) {
            // Switching on hashCode and then calling equals keeps a colliding string from matching
            // a wrong case; for example "S2" hashes to 83*31+50 = 2623, then equals confirms it.
            switch (str.hashCode()) {
                case -14387700:
                    if (str.equals("ARTIKEL")) {
                        return artikelPalette;
                    }
                    break;
                case 2623:
                    if (str.equals("S2")) {
                        return s2Palette;
                    }
                    break;
                case 2624:
                    if (str.equals("S3")) {
                        return s3Palette;
                    }
                    break;
                case 1550477129:
                    if (str.equals("MAKALAH")) {
                        return makalahPalette;
                    }
                    break;
            }
        }
        return defaultPalette;
    }
}
