/*
 * Recomposition callback that calls ProgressHost.layout again with the state, visibility,
 * modifier, two colours and stroke width captured at construction. The Composer comes from the
 * first argument. The constructor's changed value is not kept; each call passes
 * updateChangedFlags(1572865) instead.
 */
package ui.progress;

import modifiers.ModifierChain;

import lambdas.BinaryAction;

import runtime.Composer;
import runtime.ComposeHelper;

import core.Unit;

public final class ProgressLayoutLambda implements BinaryAction {
    public final ProgressHost $host;
    public final ProgressState $state;
    public final boolean $visible;
    public final ModifierChain $modifier;
    public final long $color;
    public final long $trackColor;
    public final float $strokeWidth;

    public ProgressLayoutLambda(ProgressHost progressHost, ProgressState progressState, boolean visible, ModifierChain modifierChain, long color, long trackColor, float strokeWidth, int changed) {
        this.$host = progressHost;
        this.$state = progressState;
        this.$visible = visible;
        this.$modifier = modifierChain;
        this.$color = color;
        this.$trackColor = trackColor;
        this.$strokeWidth = strokeWidth;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Values reach layout in the order they were captured; p1 must be a Composer or the cast
        // throws ClassCastException.
        this.$host.layout(this.$state, this.$visible, this.$modifier, this.$color, this.$trackColor, this.$strokeWidth, (Composer) p1, ComposeHelper.updateChangedFlags(1572865));
        return Unit.INSTANCE;
    }
}
