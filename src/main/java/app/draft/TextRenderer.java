/*
 * Draws a single string in one of four ways chosen by classId: as assistant text, as a category
 * chip, or as themed text in the app's primary or secondary style and color. Cases 2 and 3 read
 * their flags from the second argument and take the style and color from composition locals each
 * time they run.
 */
package app.draft;

import app.draft3.GenerateScreenKt;
import app.theme.AppColorSchemes;
import app.theme.AppColors;
import app.theme.AppTypography;
import app.theme.Typography;
import l9.Function2;
import w2.TextStyle;
import w8.Unit;
import z0.Composer;

// Merged text composables; classId selects the variant.
public final class TextRenderer implements Function2 {
    public final int classId;
    public final String text;

    public TextRenderer(int changed, int classId, String text) {
        this.classId = classId;
        this.text = text;
    }

    public TextRenderer(String text, int classId) {
        this.classId = classId;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // Only this branch passes 7 to z0.b_2.A; the category chip passes 1.
                AssistantUiKt.AssistantText(this.text, (Composer) p1, z0.b_2.A(7));
                break;
            case 1:
                GenerateScreenKt.CategoryChip(this.text, (Composer) p1, z0.b_2.A(1));
                break;
            case 2:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // Flags 2 make the second argument to R false, while 0 or 3 make it true. When
                    // R returns false, the text call is skipped through skipToGroupEnd.
                    if (composer.R(flags & 1, (flags & 3) != 2)) {
                        // Style and color come from the current LocalAppTypography and
                        // LocalAppColors values at this point in composition.
                        TextStyle style = ((AppTypography) composer.consume(Typography.LocalAppTypography)).primaryTextStyle;
                        long color = ((AppColors) composer.consume(AppColorSchemes.LocalAppColors)).primaryTextColor;
                        v0.n2.b(this.text, null, color, 0L, 0L,
                                null, 0L, 0, false, 0, 0, style,
                                composer, 0, 0, 131066);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    if (composer.R(flags & 1, (flags & 3) != 2)) {
                        // Same as case 2, except that the secondary text style and color are used.
                        TextStyle style = ((AppTypography) composer.consume(Typography.LocalAppTypography)).secondaryTextStyle;
                        long color = ((AppColors) composer.consume(AppColorSchemes.LocalAppColors)).secondaryTextColor;
                        v0.n2.b(this.text, null, color, 0L, 0L,
                                null, 0L, 0, false, 0, 0, style,
                                composer, 0, 0, 131066);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
        return Unit.INSTANCE;
    }
}
