/*
 * Deferred call that draws a paragraph row. All three branches do the same thing: they pass the
 * stored config, enabled flag, modifier and style to ItemRowKt.ParagraphRow, together with the
 * composer taken from the first argument. Returns kotlin.Unit.
 */
package app.draft;

import app.ui.common.ItemRowKt;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final Paragraph config;
    public final boolean enabled;
    public final i6.e_2 modifier;
    public final w2.l0_2 style;
    public final int caseIndex;
    public final int flags;

    public ContentLambda2(Paragraph config, boolean enabled, i6.e_2 modifier, w2.l0_2 style, int i2, int i3) {
        this.caseIndex = i3;
        this.config = config;
        this.enabled = enabled;
        this.modifier = modifier;
        this.style = style;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).intValue();
                // The stored flags are ORed with 1 before z0.b_2.A, so flags 6 becomes 7.
                int changed = z0.b_2.A(this.flags | 1);
                ItemRowKt.ParagraphRow(this.config, this.enabled, this.modifier, this.style, composer, changed);
                break;
            }
            case 1: {
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).intValue();
                int changed = z0.b_2.A(this.flags | 1);
                ItemRowKt.ParagraphRow(this.config, this.enabled, this.modifier, this.style, composer, changed);
                break;
            }
            default: {
                z0.r_2 composer = (z0.r_2) obj;
                ((Integer) obj2).intValue();
                int changed = z0.b_2.A(this.flags | 1);
                ItemRowKt.ParagraphRow(this.config, this.enabled, this.modifier, this.style, composer, changed);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
