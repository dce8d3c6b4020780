package app.theme

import androidx.compose.ui.graphics.GraphicsLayerScope

// Alpha mengikuti progres; tanpa reduce-motion konten juga bergeser 12 × density selama belum selesai.
class ScaleLayer(
    private val scale: Float,
    private val reduceMotion: Boolean,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = scale
        // Progress 0.5 gives alpha 0.5 and a 6 dp downward offset, in pixels.
        scope.translationY = if (reduceMotion) 0f else scope.density * 12 * (1f - scale)
    }
}
