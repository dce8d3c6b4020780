/*
 * Graphics-layer block that shifts the layer vertically by the current animated value and switches
 * its shadow on or off. It reads the float from state.config, converts strokeWidth to pixels, and
 * subtracts the layer height unpacked from the size.
 */
package ui.progress;

import graphics.Brush;
import graphics.DrawScope;

import lambdas.ValueCallback;

import core.Unit;

public final class DrawThumbLambda implements ValueCallback {
    public final ProgressState $state;
    public final boolean $visible;
    public final float $strokeWidth;
    public final float $trackWidth;
    public final Brush $brush;

    public DrawThumbLambda(ProgressState progressState, boolean visible, float strokeWidth, float trackWidth, Brush brush) {
        this.$state = progressState;
        this.$visible = visible;
        this.$strokeWidth = strokeWidth;
        this.$trackWidth = trackWidth;
        this.$brush = brush;
    }

    @Override
    public final Object invoke(Object p1) {
        DrawScope scope = (DrawScope) p1;
        // For the translation below: value 0.5, toPx(strokeWidth) 40 and height 40 give 0.5 * 40 -
        // 40 = -20; value 0 gives -40.
        ProgressState state = this.$state;
        // shown is 0 only when the value is not above zero and visible is false; value 0 with
        // visible true still gives 1, and a NaN value counts as not above zero.
        int shown = !(((Number) state.config.currentValue()).floatValue() > 0.0F) && !this.$visible ? 0 : 1;
        // the low 32 bits of the packed size hold the height
        scope.setTranslationY(((Number) state.config.currentValue()).floatValue() * scope.toPx(this.$strokeWidth) - Float.intBitsToFloat((int) (scope.size & 0xffffffffL)));
        // When shown, elevation is density times trackWidth, e.g. density 2 and trackWidth 4 give
        // 8; otherwise it is 0.
        scope.setShadowElevation(shown != 0 ? scope.density.getDensity() * this.$trackWidth : 0.0F);
        scope.setBrush(this.$brush);
        scope.setClip(true);
        return Unit.INSTANCE;
    }
}
