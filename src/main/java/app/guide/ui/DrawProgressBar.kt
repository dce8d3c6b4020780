/*
 * Draws a tour highlight on each canvas callback. It first fills the canvas with the background
 * color, then draws a filled rounded rectangle and a stroked outline between the animated start
 * and end points, and while progress is above zero adds a wider, fading outline around them. The
 * animated values are read on every call, so each frame uses their current positions. Offsets,
 * sizes and corner radii are passed as longs holding x or width in the upper 32 bits and y or
 * height in the lower 32.
 */
package app.guide.ui

import animation.AnimatedValue
import drawscope.CanvasScope
import drawscope.StrokeStyle
import graphics.Colors
import runtime.ValueState

class DrawProgressBar(
    val backgroundColor: Long,
    val startX: AnimatedValue,
    val startY: AnimatedValue,
    val endX: AnimatedValue,
    val endY: AnimatedValue,
    val radius: Float,
    val color: Long,
    val progress: ValueState
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val canvas = value as CanvasScope
        CanvasScope.drawRectDefault(0.0f, 126, backgroundColor, 0L, canvas)
        val left = (startX.current() as Number).toFloat()
        val top = (startY.current() as Number).toFloat()
        // Offsets and sizes are packed as two float bit patterns in one long
        val startOffset = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
        // Width and height are end minus start and are not clamped, so an end point left of or
        // above the start gives a negative size.
        val width = (endX.current() as Number).toFloat() - (startX.current() as Number).toFloat()
        val height = (endY.current() as Number).toFloat() - (startY.current() as Number).toFloat()
        val endOffset = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
        // Putting the same radius in both halves gives equal horizontal and vertical corner radii.
        val cornerRadius = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
        CanvasScope.drawRoundRectDefault(canvas, Colors.HIGHLIGHT_FILL, startOffset, endOffset, cornerRadius, null, 112)
        val strokeWidth = 2f
        // The 2-unit stroke is converted to pixels by the canvas density, and the glow outline
        // below uses the same conversion.
        val style = StrokeStyle(canvas.toPx(strokeWidth), 0.0f, 0, 0, null, 30)
        CanvasScope.drawRoundRectDefault(canvas, color, startOffset, endOffset, cornerRadius, style, 224)

        // A progress of zero or below draws no glow.
        if ((progress.value as Number).toFloat() > 0.0f) {
            val maxSpread = canvas.toPx(10f)
            // Spread grows linearly with progress; at density 2 maxSpread is 20 px, so progress
            // 0.5 gives a 10 px spread.
            val spread = (progress.value as Number).toFloat() * maxSpread
            // Alpha falls from 0.6 at progress 0 to 0 at progress 1; progress 0.5 gives 0.3.
            val glowColor = Colors.withAlpha((1.0f - (progress.value as Number).toFloat()) * 0.6f, color)
            // Unpacks left and top from startOffset and moves the glow's corner out by the spread
            // on both axes.
            val x = Float.fromBits((startOffset shr 32).toInt()) - spread
            val y = Float.fromBits((startOffset and 0xffffffffL).toInt()) - spread
            val glowOffset = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
            val sizeWidth = Float.fromBits((endOffset shr 32).toInt())
            // Growth is twice the spread (strokeWidth is 2), so after shifting the corner by
            // spread the glow extends spread past each side; a 10 px spread turns a 100-wide box
            // into 120.
            val growth = spread * strokeWidth
            val glowHeight = Float.fromBits((endOffset and 0xffffffffL).toInt()) + growth
            val glowSize = ((sizeWidth + growth).toRawBits().toLong() shl 32) or
                (glowHeight.toRawBits().toLong() and 0xffffffffL)
            // Growing the radius by the spread keeps the glow's corners concentric with the
            // outline.
            val glowRadius = radius + spread
            CanvasScope.drawRoundRectDefault(
                canvas,
                glowColor,
                glowOffset,
                glowSize,
                (glowRadius.toRawBits().toLong() shl 32) or (glowRadius.toRawBits().toLong() and 0xffffffffL),
                StrokeStyle(canvas.toPx(strokeWidth), 0.0f, 0, 0, null, 30),
                224
            )
        }
        return Unit
    }
}
