/*
 * Forwards a recomposition of the wizard content. invoke treats its first argument as the
 * Composer, ignores the second, and calls WizardScreenKt.WizardContent with the profile, the two
 * booleans, the content and the action captured at construction.
 */
package app.onboarding;

import core.Unit;
import functions.Action;
import functions.BinaryAction;
import app.data.Profile;
import runtime.ComposeHelper;
import runtime.Composer;

public final class ContentWrapper implements BinaryAction {
    public final Profile data;
    public final boolean expanded;
    public final boolean compact;
    public final BinaryAction content;
    public final Action action;
    public final int level;

    public ContentWrapper(Profile data, boolean expanded, boolean compact, BinaryAction content, Action action, int level) {
        this.data = data;
        this.expanded = expanded;
        this.compact = compact;
        this.content = content;
        this.action = action;
        this.level = level;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // The value given to updateChangedFlags always has bit 0 set, whatever level was captured;
        // for example, level 6 becomes 7 and level 7 stays 7.
        int flags = ComposeHelper.updateChangedFlags(level | 1);
        WizardScreenKt.WizardContent(data, expanded, compact, content, action, composer, flags);
        return Unit.INSTANCE;
    }
}
