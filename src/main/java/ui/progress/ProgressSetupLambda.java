/*
 * Recomposition callback that calls ProgressHost.setup again with the nine values captured at
 * construction and the Composer from its first argument. Unlike the other callbacks here, it keeps
 * the caller's changed flags and forwards them after setting their lowest bit.
 */
package ui.progress;

import modifiers.ModifierChain;

import graphics.Brush;

import composables.DocumentContent;

import lambdas.BinaryAction;

import runtime.Composer;
import runtime.ComposeHelper;

import core.Unit;

public final class ProgressSetupLambda implements BinaryAction {
    public final ProgressHost $host;
    public final ProgressState $state;
    public final boolean $visible;
    public final ModifierChain $modifier;
    public final float $strokeWidth;
    public final Brush $trackBrush;
    public final long $color;
    public final float $trackWidth;
    public final DocumentContent $content;
    public final int $$changed;

    public ProgressSetupLambda(ProgressHost progressHost, ProgressState progressState, boolean visible, ModifierChain modifierChain, float strokeWidth, Brush brush, long color, float trackWidth, DocumentContent documentContent, int changed) {
        this.$host = progressHost;
        this.$state = progressState;
        this.$visible = visible;
        this.$modifier = modifierChain;
        this.$strokeWidth = strokeWidth;
        this.$trackBrush = brush;
        this.$color = color;
        this.$trackWidth = trackWidth;
        this.$content = documentContent;
        // Kept for invoke, where OR with 1 sets the lowest bit before updateChangedFlags, e.g. 6
        // becomes 7 and 7 stays 7.
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments go to setup in the same order the constructor received them, followed by the
        // Composer from p1.
        this.$host.setup(this.$state, this.$visible, this.$modifier, this.$strokeWidth, this.$trackBrush, this.$color, this.$trackWidth, this.$content, (Composer) p1, ComposeHelper.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
