/*
 * Placement callback that places one measured placeable at offset (0, 0) inside a graphics layer.
 * The layer's properties come from a DrawThumbLambda built from the same captured state,
 * visibility, widths and brush. TrackDrawLambda creates it after measuring and passes it to
 * layout.
 */
package ui.progress;

import measure.PlaceableResult;
import measure.PlacementScope;

import graphics.Brush;

import lambdas.ValueCallback;

import core.Unit;

public final class DrawCanvasLambda implements ValueCallback {
    public final PlaceableResult $placeable;
    public final ProgressState $state;
    public final boolean $visible;
    public final float $strokeWidth;
    public final float $trackWidth;
    public final Brush $brush;

    public DrawCanvasLambda(PlaceableResult placeableResult, ProgressState progressState, boolean visible, float strokeWidth, float trackWidth, Brush brush) {
        this.$placeable = placeableResult;
        this.$state = progressState;
        this.$visible = visible;
        this.$strokeWidth = strokeWidth;
        this.$trackWidth = trackWidth;
        this.$brush = brush;
    }

    @Override
    public final Object invoke(Object p1) {
        PlacementScope scope = (PlacementScope) p1;
        // A new layer block is created on each placement; it holds the same ProgressState object,
        // so it reads the animation's value when it runs, while the flag and widths stay as
        // captured.
        DrawThumbLambda layerBlock = new DrawThumbLambda(this.$state, this.$visible, this.$strokeWidth, this.$trackWidth, this.$brush);
        // The child is placed with no offset, so the layer origin matches the layout origin.
        PlacementScope.placeWithLayer(scope, this.$placeable, 0, 0, layerBlock, 4);
        return Unit.INSTANCE;
    }
}
