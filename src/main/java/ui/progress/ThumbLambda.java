/*
 * Content block whose boolean argument selects the output. True draws a circular indicator at the
 * shared size and stroke width; false runs loadingStep with an AppUser remembered for the current
 * ProgressState. Each branch opens its own group with a distinct key and closes it before
 * returning, and the whole body is skipped when the composer declines to execute.
 */
package ui.progress;

import modifiers.ModifierCompanion;

import material.CircularIndicator;

import runtime.Composer;
import runtime.ComposerEmpty;

import lambdas.ComposableContent;

import core.Unit;

import androidx.compose.foundation.layout.d_2;

public final class ThumbLambda implements ComposableContent {
    public final long $color;
    public final ProgressState $config;

    public ThumbLambda(long color, ProgressState progressState) {
        this.$color = color;
        this.$config = progressState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean showIndicator = (Boolean) p1;
        Composer composer = (Composer) p2;
        int changed = ((Number) p3).intValue();
        // When neither bit of mask 6 is set, the composer is asked whether showIndicator changed,
        // and 4 (changed) or 2 (same) is recorded; e.g. 0 becomes 4.
        if ((changed & 6) == 0) {
            changed |= composer.changed(showIndicator) ? 4 : 2;
        }
        // With changed 4, 4 & 1 = 0 and 4 & 0x13 = 0, which is not 18, so execution is requested;
        // changed 18 gives false.
        if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            if (showIndicator) {
                composer.startGroup(-499784343);
                float strokeWidth = ProgressComposables.strokeWidth;
                // The modifier is the default chain passed through d_2.g with the shared indicator
                // size, and the colour is the one this lambda captured.
                CircularIndicator.show(d_2.g(ModifierCompanion.DEFAULT, ProgressComposables.indicatorSize), this.$color, strokeWidth, 0L, 0, 0.0F, composer, 390, 56);
                composer.endGroup(false);
            } else {
                composer.startGroup(-499540745);
                ProgressState config = this.$config;
                boolean configChanged = composer.changedInstance(config);
                Object step = composer.rememberedValue();
                // A new AppUser is made when config is a different instance from the last pass or
                // nothing has been remembered yet, and it is stored so later passes reuse it.
                if (configChanged || step == ComposerEmpty.EMPTY) {
                    step = new AppUser(config);
                    composer.updateValue(step);
                }
                ProgressComposables.loadingStep((AppUser) step, this.$color, composer, 0);
                composer.endGroup(false);
            }
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
