/*
 * Recomposition callback that runs ProgressComposables.loadingStep again with the captured AppUser
 * and colour, using the Composer passed as the first argument.
 */
package ui.progress;

import runtime.Composer;
import runtime.ComposeHelper;

import lambdas.BinaryAction;

import core.Unit;

public final class IndicatorLambda implements BinaryAction {
    public final AppUser content;
    public final long $color;

    /**
     * The changed argument is not stored; invoke passes updateChangedFlags(1) on every call.
     */
    public IndicatorLambda(AppUser appUser, long color, int changed) {
        this.content = appUser;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ProgressComposables.loadingStep(this.content, this.$color, (Composer) p1, ComposeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
