/*
 * Configures a graphics layer from the current animated scale. Mode 0 sets the camera distance to
 * the layer density times that scale. Any other mode sets the horizontal scale to the ratio of the
 * current scale to the initial scale that LayerTransforms computes, then sets the transform
 * origin.
 */
package app.guide.ui

import animation.AnimatedValue
import graphics.LayerScope
import material.LayerTransforms

class GraphicsLayerLambda(
    val scale: AnimatedValue,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val layer = value as LayerScope
        when (mode) {
            0 -> {
                val factor = (scale.current() as Number).toFloat()
                layer.setCameraDistance(layer.layerDensity.density() * factor)
            }
            else -> {
                val factor = (scale.current() as Number).toFloat()
                val currentScale = LayerTransforms.currentScale(layer, factor)
                val initialScale = LayerTransforms.initialScale(layer, factor)
                // A zero initial scale gives a ratio of 1 to avoid dividing by zero; otherwise
                // current 0.5 over initial 0.25 gives 2.
                val newPivotX = if (initialScale == 0f) 1f else currentScale / initialScale
                layer.setScaleX(newPivotX)
                layer.setTransformOrigin(LayerTransforms.ORIGIN)
            }
        }
        return Unit
    }
}
