/*
 * Bundles many unrelated one-argument callbacks into one function object: arity picks the branch,
 * and prangeinclusive holds the object that branch casts and works on, so each instance is fixed
 * to one behavior when built. The argument one is cast per branch as well, so a mismatched arity,
 * captured object or argument fails with a ClassCastException. The longest branch draws a border
 * for three outline kinds, reusing a path, bitmap, canvas and draw scope cached on the border
 * node. Other branches adjust scroll state, fill in annotation resolvers, format collection
 * entries and move a recomposer's state flow to ShuttingDown or ShutDown under its lock.
 */
package app.callbacks

import android.app.Dialog
import android.graphics.DashPathEffect
import android.graphics.Path
import android.graphics.RectF
import app.theme.MsColors
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

/**
 * Implements (Any?) -> Any? so one instance can go wherever a single-argument callback is
 * expected; both fields are set once at construction.
 */
class DispatchingLambda(
    @JvmField val arity: Int,
    @JvmField val prangeinclusive: Any?
) : (Any?) -> Any? {

    override fun invoke(one: Any?): Any? {
        when (this.arity) {
            // Marks the captured DraftUiState as failed and ignores the argument.
            0 -> {
                (this.prangeinclusive as DraftUiState).failed = true
            }
            1 -> {
                (this.prangeinclusive as r0.r_2).a(one as b3.g_2)
            }
            // Ignores the argument and returns whatever the captured object's invoke() returns.
            2 -> {
                return (this.prangeinclusive as a0.x1_2).invoke()
            }
            3 -> {
                return (this.prangeinclusive as e1.m_2).c(one as Int)
            }
            // Builds a dashed stroke with 10-pixel dashes and 8-pixel gaps at phase 0, using the
            // lineStrong color of the captured MsColors and a width from drawScope.y(1).
            4 -> {
                val colors = this.prangeinclusive as MsColors
                val drawScope = one as u1.d_2
                val color = colors.lineStrong
                val stroke = u1.g_2(
                    drawScope.y(1), 0.0f, 0, 0,
                    s1.h_2(DashPathEffect(floatArrayOf(10.0f, 8.0f), 0.0f)), 14
                )
                // sizePx goes into both 32-bit halves of the packed long, so width and height
                // match; for example, 48f gives 48 by 48.
                val sizePx = drawScope.y(16)
                u1.d_2.u0(
                    drawScope, color, 0L, 0L,
                    (sizePx.toRawBits().toLong() shl 32) or (sizePx.toRawBits().toLong() and 0xffffffffL),
                    stroke,
                    230
                )
            }
            5 -> {
                val borderNode = this.prangeinclusive as u.r_2
                val scope = one as p1.d_2
                val borderWidth = borderNode.w
                val contentDrawResult: j7.i
                // Draws only when the scaled width is not negative and the smaller side is
                // positive; otherwise it falls back to scope.a(tb.i(3)).
                if (scope.b() * borderWidth >= 0.0f && r1.e_2.c(scope.f.d()) > 0.0f) {
                    // A width that i3.f_2.a matches to zero gets a 1-pixel stroke; any other width
                    // is scaled and rounded up, so scale 1.5 times width 1.2 gives ceil(1.8) = 2.
                    val strokeWidthPx = if (i3.f_2.a(borderNode.w, 0.0f)) {
                        1.0f
                    } else {
                        ceil(scope.b() * borderNode.w)
                    }
                    val minDimension = r1.e_2.c(scope.f.d())
                    // The stroke is capped at half the smaller side, rounded up; for example,
                    // stroke 10 on a 12 by 30 area gives min(10, 6) = 6.
                    val minpx = Math.min(strokeWidthPx, ceil(minDimension / 2f))
                    // topLeft packs halfStroke as both x and y, so minpx 6 gives the offset (3,
                    // 3).
                    val halfStroke = minpx / 2f
                    // Sizes and offsets are packed as two floats in one long.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The packed size holds width in the high 32 bits and height in the low 32
                    // bits; taking the full stroke off each gives the inset size, so 100 by 40
                    // with stroke 6 becomes 94 by 34.
                    val rightpx = Float.fromBits((scope.f.d() shr 32).toInt()) - minpx
                    val rightpy = Float.fromBits((scope.f.d() and 0xffffffffL).toInt()) - minpx
                    val borderSize = (rightpx.toRawBits().toLong() shl 32) or (rightpy.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = minpx * 2f
                    // The stroke covers the whole area when it is wider than half the smaller side.
                    val intersectsX = doubleStroke > r1.e_2.c(scope.f.d())
                    val outline = borderNode.y.a(scope.f.d(), scope.f.getLayoutDirection(), scope)
                    // For a general path outline, a stroke that covers the area is drawn straight
                    // from the outline; otherwise the border is rendered into an offscreen bitmap.
                    if (outline is s1.a0_2) {
                        val brush = borderNode.x
                        val outlinePath = outline.e
                        if (intersectsX) {
                            contentDrawResult = scope.a(tb.u_2(2, outline, brush))
                        } else {
                            val colorFilter: s1.k_2?
                            val config: Int
                            // A brush yields a color filter built from brush.e and asks for bitmap
                            // config 1; without a brush there is no filter and config 0 is asked
                            // for.
                            if (brush != null) {
                                val tint = s1.r_2.b(1.0f, brush.e)
                                colorFilter = s1.k_2(5, tint)
                                config = 1
                            } else {
                                colorFilter = null
                                config = 0
                            }
                            val bounds = outlinePath.b()
                            val top = bounds.b
                            val left = bounds.a
                            // The cache is created on the node once and kept, so its path, bitmap,
                            // canvas and draw scope carry over from one draw to the next.
                            if (borderNode.v == null) {
                                borderNode.v = u.n_2()
                            }
                            val painterCache = borderNode.v!!
                            var maskPath = painterCache.d
                            if (maskPath == null) {
                                maskPath = s1.j_2.a()
                                painterCache.d = maskPath
                            }
                            maskPath.d()
                            val rectLeft = bounds.a
                            val rectBottom = bounds.d
                            val rectRight = bounds.c
                            val rectTop = bounds.b
                            if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                                s1.j_2.b("Invalid rectangle, make sure no value is NaN")
                            }
                            if (maskPath.b == null) {
                                maskPath.b = RectF()
                            }
                            val rectF = maskPath.b!!
                            rectF.set(rectLeft, rectTop, rectRight, rectBottom)
                            val androidPath: Path = maskPath.a
                            val rectF2 = maskPath.b!!
                            // The mask starts as the outline's bounding rectangle, added
                            // counter-clockwise, and is then combined with the outline path
                            // through c with operation 0.
                            androidPath.addRect(rectF2, Path.Direction.CCW)
                            maskPath.c(maskPath, outlinePath, 0)
                            val bitmapRef = Ref.ObjectRef<s1.e_2>()
                            // The bitmap size is the bounds' width and height rounded up and
                            // packed with width high and height low; bounds from 0.5 to 100.2
                            // across and 0 to 40.5 down give 100 by 41.
                            val pixelSize = (ceil(bounds.c - left).toInt().toLong() shl 32) or
                                (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
                            val bitmapCache = borderNode.v!!
                            val cachedBitmap = bitmapCache.a
                            val cachedCanvas = bitmapCache.b
                            val currentConfig = if (cachedBitmap != null) s1.x_2(cachedBitmap.a()) else null
                            val compatibleConfig: Boolean
                            // With no cached bitmap the result is false, and a non-zero cached
                            // config must equal the requested one; a cached config of 0 accepts
                            // any request.
                            if (currentConfig == null || currentConfig.a != 0) {
                                val currentConfig2 = if (cachedBitmap != null) s1.x_2(cachedBitmap.a()) else null
                                compatibleConfig = currentConfig2 != null && config == currentConfig2.a
                            } else {
                                compatibleConfig = true
                            }
                            val bitmap: s1.e_2
                            val canvas: s1.b_2
                            // Reuses the cached bitmap only if it is big enough and of a fitting config.
                            if (cachedBitmap != null && cachedCanvas != null &&
                                !((pixelSize shr 32).toInt() > cachedBitmap.a.width) &&
                                !((pixelSize and 0xffffffffL).toInt() > cachedBitmap.a.height) &&
                                compatibleConfig
                            ) {
                                bitmap = cachedBitmap
                                canvas = cachedCanvas
                            } else {
                                // A new bitmap is sized to the outline bounds, the same size
                                // that reuse is judged against.
                                bitmap = s1.n_2.f((pixelSize shr 32).toInt(), (pixelSize and 0xffffffffL).toInt(), config)
                                // The new bitmap and its canvas replace the cached pair, so later
                                // draws of the same or a smaller size can reuse them.
                                bitmapCache.a = bitmap
                                canvas = s1.n_2.a(bitmap)
                                bitmapCache.b = canvas
                            }
                            var cacheDrawScope = bitmapCache.c
                            if (cacheDrawScope == null) {
                                cacheDrawScope = u1.b_2()
                                bitmapCache.c = cacheDrawScope
                            }
                            val drawContext = cacheDrawScope.g
                            val drawParams = cacheDrawScope.f
                            val drawSize = d2.c_2.h0(pixelSize)
                            val layoutDirection = scope.f.getLayoutDirection()
                            val drawScope: u1.d_2 = cacheDrawScope
                            // The draw parameters are saved here and restored after drawing, so
                            // the shared cache scope only briefly targets this scope, its layout
                            // direction, the bitmap canvas and the bitmap size.
                            val density1 = drawParams.a
                            val layoutd = drawParams.b
                            val canvas1 = drawParams.c
                            val size = drawParams.d
                            drawParams.a = scope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = drawSize
                            // Between canvas.n() and canvas.j(), n0 is first applied over the
                            // whole drawSize, then drawing is shifted by minus the bounds'
                            // top-left so the outline's corner lands at the bitmap origin.
                            canvas.n()
                            u1.d_2.n0(0.0f, 58, s1.r_2.b, drawSize, drawScope)
                            val translateX = -left
                            val translateY = -top
                            (drawContext.g as s1.m0_2).l(translateX, translateY)
                            try {
                                // The outline is stroked at twice the capped width, and then the
                                // mask is drawn with the same brush, scaled about the centre by
                                // (w+1)/w and (h+1)/h; a width of 100 scales by 1.01.
                                u1.d_2.g(drawScope, outline.e, brush, 0.0f, u1.g_2(doubleStroke, 0.0f, 0, 0, null, 30), 52)
                                val width = Float.fromBits((drawScope.d() shr 32).toInt())
                                val scaleX = (width + 1f) / Float.fromBits((drawScope.d() shr 32).toInt())
                                val scaleY = (Float.fromBits((drawScope.d() and 0xffffffffL).toInt()) + 1f) /
                                    Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                                val center = drawScope.S()
                                val previousSize = drawContext.r()
                                drawContext.l().n()
                                // The inner finally restores the canvas state and size even if
                                // drawing throws, and the outer one undoes the translation.
                                try {
                                    (drawContext.g as s1.m0_2).j(scaleX, scaleY, center)
                                    u1.d_2.g(drawScope, maskPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.l().j()
                                    drawContext.E(previousSize)
                                }
                            } finally {
                                (drawContext.g as s1.m0_2).l(-translateX, -translateY)
                            }
                            canvas.j()
                            // Puts back the saved parameters, so the cache scope no longer refers
                            // to this bitmap's canvas.
                            drawParams.a = density1
                            drawParams.b = layoutd
                            drawParams.c = canvas1
                            drawParams.d = size
                            // Bitmap.prepareToDraw runs before the bitmap goes into the ObjectRef
                            // that the draw lambda reads.
                            bitmap.a.prepareToDraw()
                            bitmapRef.element = bitmap
                            contentDrawResult = scope.a(u.q_2(bounds, bitmapRef, pixelSize, colorFilter, 0))
                        }
                    } else if (outline is s1.c0_2) {
                        val brush = borderNode.x
                        val roundRect = outline.e
                        // When i6.f_2.E accepts the rounded rectangle, it is drawn from its e
                        // radius, the packed offset and size, and a stroke of width minpx;
                        // otherwise a path is built from it.
                        if (i6.f_2.E(roundRect)) {
                            val cornerRadius = roundRect.e
                            val stroke = u1.g_2(minpx, 0.0f, 0, 0, null, 30)
                            contentDrawResult = scope.a(
                                u.p_2(intersectsX, brush, cornerRadius, halfStroke, minpx, topLeft, borderSize, stroke)
                            )
                        } else {
                            if (borderNode.v == null) {
                                borderNode.v = u.n_2()
                            }
                            val painterCache1 = borderNode.v!!
                            var borderPath = painterCache1.d
                            if (borderPath == null) {
                                borderPath = s1.j_2.a()
                                painterCache1.d = borderPath
                            }
                            borderPath.d()
                            s1.g_2.a(borderPath, roundRect)
                            if (!intersectsX) {
                                // Cuts the inner rounded rectangle out of the border path.
                                val insetPath = s1.j_2.a()
                                // The inner edges sit minpx in on every side, and each radius goes
                                // through wa.l_2.y0 with minpx; the corners reach r1.d_2 in the
                                // order e, f, g, h.
                                val insetRight = roundRect.b() - minpx
                                val insetBottom = roundRect.a() - minpx
                                val topLeftRadius = wa.l_2.y0(minpx, roundRect.e)
                                val topRightRadius = wa.l_2.y0(minpx, roundRect.f)
                                val bottomLeftRadius = wa.l_2.y0(minpx, roundRect.h)
                                val bottomRightRadius = wa.l_2.y0(minpx, roundRect.g)
                                s1.g_2.a(
                                    insetPath,
                                    r1.d_2(
                                        minpx, minpx, insetRight, insetBottom,
                                        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                                    )
                                )
                                borderPath.c(borderPath, insetPath, 0)
                            }
                            contentDrawResult = scope.a(tb.u_2(1, borderPath, brush))
                        }
                    } else {
                        // Any outline that is none of the three handled kinds throws db.a_2.
                        if (outline !is s1.b0_2) {
                            throw db.a_2()
                        }
                        val brush = borderNode.x
                        // If the stroke covers the area, the rectangle spans the full size from
                        // offset 0 with style u1.f_2.b; otherwise it is the inset rectangle
                        // stroked at minpx.
                        val rectTopLeft = if (intersectsX) 0L else topLeft
                        val rectSize = if (intersectsX) scope.f.d() else borderSize
                        val style: u1.c_2 = if (intersectsX) u1.f_2.b else u1.g_2(minpx, 0.0f, 0, 0, null, 30)
                        contentDrawResult = scope.a(u.o_2(brush, rectTopLeft, rectSize, style))
                    }
                } else {
                    contentDrawResult = scope.a(tb.i(3))
                }
                return contentDrawResult
            }
            // Keeps a sticky flag across calls: once found is true it stays true, and until then
            // it takes the item's t; the result is its negation, so items with t false, true,
            // false return true, false, false.
            6 -> {
                val found = this.prangeinclusive as Ref.BooleanRef
                var scrollable = false
                if (!found.element) {
                    if ((one as w.y0_2).t) {
                        scrollable = true
                    }
                } else {
                    scrollable = true
                }
                found.element = scrollable
                return !scrollable
            }
            7 -> {
                val scrollMonitor = this.prangeinclusive as u.x_2
                // Calls B only while the monitor's A flag is set.
                if (scrollMonitor.A) {
                    scrollMonitor.B.invoke()
                }
            }
            // The sum of value.h(), the delta and the carry e is clamped to 0..d.h(); only the
            // rounded consumed part goes to value.i, and the fraction goes back into e.
            8 -> {
                val scrollState = this.prangeinclusive as u.k1_2
                val floatValue = one as Float
                val value = scrollState.a
                val residual = value.h() + floatValue + scrollState.e
                val value1 = residual.coerceIn(0.0f, scrollState.d.h().toFloat())
                val coerceVal = residual == value1
                val consumed = value1 - value.h()
                val rounded = Math.round(consumed)
                value.i(value.h() + rounded)
                scrollState.e = consumed - rounded
                // Value 10, delta 2.7, carry 0.4 and maximum 100 give 13.1 unclamped, so value.i
                // gets 13, e keeps 0.1, and 2.7 comes back; value 98 with delta 5 clamps to 100
                // and returns 2.
                return if (!coerceVal) consumed else floatValue
            }
            9 -> {
                val dialog: Dialog = this.prangeinclusive as v0.f0_2
                dialog.show()
                return d.b_2(12, dialog)
            }
            // Fills in the resolver on an m_2 or l_2 annotation whose b is null, copying the item
            // through w2.e_2.a with 0 and 14; any other item, or one whose b is already set, is
            // returned as is.
            10 -> {
                val resolver = this.prangeinclusive as w2.j0_2
                var item = one as w2.e_2
                val annotation = item.a as w2.b_2
                if (annotation is w2.m_2 && annotation.b == null) {
                    return w2.e_2.a(item, w2.m_2(annotation.a, resolver), 0, 14)
                }
                if (annotation is w2.l_2 && annotation.b == null) {
                    item = w2.e_2.a(item, w2.l_2(annotation.a, resolver), 0, 14)
                }
                return item
            }
            11 -> {
                (this.prangeinclusive as i0.a1_2).invoke()
            }
            12 -> {
                val node = this.prangeinclusive as w.i1_2
                val coordinates = one as j2.y_2
                // Stores the coordinates on L; if A was set and O0 rejects the bounds from N0
                // against B, it sets z_3 and calls P0, and A is cleared every time.
                val contentNode = node.L
                contentNode.y = coordinates
                if (contentNode.A) {
                    val bounds = contentNode.N0()
                    if (bounds != null && !contentNode.O0(bounds, contentNode.B)) {
                        contentNode.z_3 = true
                        contentNode.P0()
                    }
                }
                contentNode.A = false
            }
            13 -> {
                val state = this.prangeinclusive as w.p1_2
                val offset = one as r1.b_2
                // Passes the offset's packed value through state.c together with k and j, and
                // wraps the result in a new r1.b_2.
                val result = state.c(state.k, offset.a, state.j)
                return r1.b_2(result)
            }
            14 -> {
                return d.b_2(13, this.prangeinclusive as v0.v2_2)
            }
            15 -> {
                val progressState = this.prangeinclusive as x0.f_2
                val semantics = one as t2.k_2
                // Only a positive reading sets range info on the semantics, spanning 0..1 with
                // that value as the current one; zero or less leaves them as they are.
                if ((progressState.a.a.d() as Number).toFloat() > 0.0f) {
                    val rangeInfo = t2.g_2((progressState.a.a.d() as Number).toFloat(), 0, q9.a_2(0.0f, 1.0f))
                    t2.t_2.c.a(semantics, rangeInfo)
                }
            }
            16 -> {
                // The identity check prints an element that is the collection itself as a
                // placeholder, so toString does not recurse into itself without end.
                return if (one === this.prangeinclusive as kotlin.collections.AbstractCollection<*>) "(this Collection)" else one.toString()
            }
            17 -> {
                // Renders one entry as key=value, so key a with value 1 gives a=1; a key or value
                // that is the map itself prints as (this Map).
                val map = this.prangeinclusive as kotlin.collections.AbstractMap<*, *>
                val entry = one as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val builder1 = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return builder1.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            18 -> {
                (this.prangeinclusive as z0.x_2).z(one)
            }
            19 -> {
                // The throwable that ended the effect, or null, becomes the cause of a new
                // CancellationException.
                val recomposer = this.prangeinclusive as z0.t1_2
                val effect = one as Throwable?
                val joined = CancellationException("Recomposer effect job completed")
                joined.initCause(effect)
                // Under lock b, a present job c moves the state to ShuttingDown, gets the
                // exception through c, clears q and is handed tb.u_2(16, recomposer, effect)
                // through D; with no job, the exception is kept in d and the state becomes
                // ShutDown.
                synchronized(recomposer.b) {
                    val effectJob = recomposer.c
                    if (effectJob != null) {
                        val stateFlow = recomposer.t
                        stateFlow.k(null, z0.q1_2.ShuttingDown)
                        effectJob.c(joined)
                        recomposer.q = null
                        effectJob.D(tb.u_2(16, recomposer, effect))
                    } else {
                        recomposer.d = joined
                        val stateFlow = recomposer.t
                        stateFlow.k(null, z0.q1_2.ShutDown)
                    }
                }
            }
            else -> {
                // For any other arity, a j1.d0_2 argument first gets g(4), and then every argument
                // goes to the handler's a.
                val handler = this.prangeinclusive as p.i0_2
                if (one is j1.d0_2) {
                    one.g(4)
                }
                handler.a(one)
            }
        }
        // Every branch without its own return reaches this line, so those callbacks yield Unit.
        return Unit
    }
}
