/*
 * Composable content block that either draws a surface or skips its group, depending on the
 * composer's decision. The surface gets the visible flag and the current field type for the
 * default effects. Its content is a ThumbLambda wrapped by composableLambda under a fixed key.
 */
package ui.progress;

import material.FieldType;

import surfaces.SurfaceHost;

import tokens.Effects;

import composables.ComposableLambdas;

import runtime.Composer;

import lambdas.ComposableContent;

import core.Unit;

public final class ThemedLambda implements ComposableContent {
    public final boolean $visible;
    public final long $color;
    public final ProgressState $state;

    public ThemedLambda(boolean visible, long color, ProgressState progressState) {
        this.$visible = visible;
        this.$color = color;
        this.$state = progressState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Composer composer = (Composer) p2;
        int intValue = ((Number) p3).intValue();
        // shouldExecute gets the lowest flag bit and whether flags & 0x11 differ from 16; e.g.
        // flags 16 give (0, false) and flags 17 give (1, true).
        if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
            // The ThumbLambda captures the colour and the ProgressState, so the surface content
            // can choose between the indicator and loadingStep.
            SurfaceHost.surface(this.$visible, null, FieldType.current(Effects.DefaultEffects, composer), null, ComposableLambdas.composableLambda(-2064098104, new ThumbLambda(this.$color, this.$state), composer), composer,
                    24576);
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
