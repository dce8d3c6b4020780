package app.onboarding

import androidx.compose.ui.graphics.GraphicsLayerScope

// Lowers opacity as scale goes from 0 to 1, down to 40 %.
class AlphaFadeLayer(val scale: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The caller keeps scale within 0 to 1; 0.5 gives alpha 0.7.
        graphicsLayer.alpha = 1f - 0.6f * scale
    }
}
