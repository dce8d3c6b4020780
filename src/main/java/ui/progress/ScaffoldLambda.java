/*
 * Recomposition callback that calls ProgressComposables.track again with the seven values captured
 * at construction and the Composer from its first argument. The constructor's changed value is
 * dropped; each call passes updateChangedFlags(1572865), the same constant that
 * ProgressLayoutLambda uses.
 */
package ui.progress;

import modifiers.Alignment;
import modifiers.ModifierChain;

import lambdas.Action;
import lambdas.BinaryAction;
import lambdas.ComposableContent;

import composables.DocumentContent;

import runtime.Composer;
import runtime.ComposeHelper;

import core.Unit;

public final class ScaffoldLambda implements BinaryAction {
    public final boolean $visible;
    public final Action $action;
    public final ModifierChain $modifier;
    public final ProgressState $state;
    public final Alignment $alignment;
    public final ComposableContent $indicator;
    public final DocumentContent $content;

    /**
     * Only references are stored, so track receives the same state, action, indicator and content
     * objects that were passed in here.
     */
    public ScaffoldLambda(boolean visible, Action action, ModifierChain modifierChain, ProgressState progressState, Alignment alignment, ComposableContent composableContent, DocumentContent documentContent, int changed) {
        this.$visible = visible;
        this.$action = action;
        this.$modifier = modifierChain;
        this.$state = progressState;
        this.$alignment = alignment;
        this.$indicator = composableContent;
        this.$content = documentContent;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only p1 is read; it must be a Composer, otherwise the cast throws ClassCastException.
        ProgressComposables.track(this.$visible, this.$action, this.$modifier, this.$state, this.$alignment, this.$indicator, this.$content, (Composer) p1, ComposeHelper.updateChangedFlags(1572865));
        return Unit.INSTANCE;
    }
}
