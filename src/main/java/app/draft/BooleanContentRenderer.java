/*
 * Renders a document header as a two-argument function: invoke hands the two strings, two nullable
 * counts and two flags stored at construction to DocumentHeader, along with the first argument
 * cast to Composer, and returns Unit.
 */
package app.draft;

import l9.Function2;
import w8.Unit;
import app.ui.common.DocumentHeaderKt;
import z0.Composer;

public final class BooleanContentRenderer implements Function2 {
    public final String title;
    public final String subtitle;
    public final Integer firstCount;
    public final Integer secondCount;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public BooleanContentRenderer(String title, String subtitle, Integer firstCount, Integer secondCount, boolean firstFlag, boolean secondFlag, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each stored value is forwarded in constructor order, and the final argument is always
        // built from the constant 1.
        DocumentHeaderKt.DocumentHeader(this.title, this.subtitle, this.firstCount, this.secondCount,
                this.firstFlag, this.secondFlag, (Composer) p1,
                z0.b_2.A(1));
        return Unit.INSTANCE;
    }
}
