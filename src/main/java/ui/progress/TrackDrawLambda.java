/*
 * Measure block that measures one child against the constraint value taken from its third
 * argument. It reports a layout of exactly the child's width and height with an empty map.
 * Placement is delegated to a DrawCanvasLambda that carries the progress drawing values.
 */
package ui.progress;

import measure.MeasureConstraints;
import measure.MeasureScope;
import measure.PlaceableResult;

import units.ConstraintSet;

import collections.MapUtils;

import graphics.Brush;

import lambdas.ComposableContent;

public final class TrackDrawLambda implements ComposableContent {
    public final ProgressState $state;
    public final boolean $visible;
    public final float $strokeWidth;
    public final float $trackWidth;
    public final Brush $brush;

    public TrackDrawLambda(ProgressState progressState, boolean visible, float strokeWidth, float trackWidth, Brush brush) {
        this.$state = progressState;
        this.$visible = visible;
        this.$strokeWidth = strokeWidth;
        this.$trackWidth = trackWidth;
        this.$brush = brush;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        MeasureScope scope = (MeasureScope) p1;
        // p3 must be a ConstraintSet and p2 a MeasureConstraints; otherwise the casts throw
        // ClassCastException before anything is measured.
        PlaceableResult placeable = ((MeasureConstraints) p2).measure(((ConstraintSet) p3).value);
        int width = placeable.width;
        int height = placeable.height;
        DrawCanvasLambda placement = new DrawCanvasLambda(placeable, this.$state, this.$visible, this.$strokeWidth, this.$trackWidth, this.$brush);
        // The layout size equals the child's size, e.g. a 100 by 8 child gives a 100 by 8 layout,
        // and the placement block puts the child at (0, 0).
        return scope.layout(width, height, MapUtils.EMPTY, placement);
    }
}
