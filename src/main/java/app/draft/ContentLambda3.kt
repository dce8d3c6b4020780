/*
 * Runs one of six callbacks chosen by action; each branch casts the five shared constructor slots
 * and p1 to its own types, so a slot's meaning depends entirely on action and a mismatched type
 * throws ClassCastException. Branch 0 stores a new selection and forwards the selected text, 1
 * keeps a registry result in a holder, 2 strokes a segment at the selection start with a cached
 * paint, 3 passes a slice of entries to a dispatcher, 4 fills a handle object, and the last folds
 * a change into accumulated refs. Branches 0 to 4 return Unit; the last returns a Boolean.
 */
package app.draft

import android.graphics.Paint
import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.text.selection.d2_2
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import m2.o2

/**
 * Groups several single-argument callbacks in one class; [action] selects which one runs
 * and the other constructor values are that callback's captured state.
 */
class ContentLambda3(
    val line: Any?,
    val editor: Any?,
    val onSelection: Any?,
    val onSelectionChange: Any?,
    val fullText: Any?,
    val action: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (action) {
            0 -> {
                val text = line as w2.g_2
                val lookup = editor as i6.e_2
                val current = onSelection as String
                val build = onSelectionChange as (Any?, Any?) -> Any?
                val state = fullText as MutableState<Any?>
                val next = p1 as b3.x_2
                val value = state.value as b3.x_2
                val selection = next.b
                state.value = b3.x_2.a(value, null, selection, 5)
                val selected: String
                // When w2.k0_2.c(selection) is true no substring is taken; otherwise the text
                // between the offsets from f and e is cut from text.g.
                if (w2.k0_2.c(selection)) {
                    selected = ""
                } else {
                    selected = text.g.substring(w2.k0_2.f(selection), w2.k0_2.e(selection))
                }
                // The text is forwarded only if it has at least two characters after trimming: " a
                // " trims to "a" and is not forwarded, but " ab " is. Otherwise lookup.g receives
                // null, and only when lookup.f equals current.
                if (selected.isNotBlank() && selected.trim().length >= 2) {
                    (lookup.g as (Any?) -> Any?).invoke(build.invoke(w2.k0_2.f(selection), selected))
                } else if (lookup.f == current) {
                    (lookup.g as (Any?) -> Any?).invoke(null)
                }
                return Unit
            }
            1 -> {
                val holder = line as d.a_2
                val registry = editor as c.k_2
                val key = onSelection as String
                val contract = onSelectionChange as eb.b_2
                val callbackState = fullText as MutableState<Any?>
                holder.a = registry.c(key, contract, a6.u_2(callbackState))
                return d.b_2(0, holder)
            }
            2 -> {
                val handleState = line as r0.f_2
                val offsetMapping = editor as d2_2
                val value = onSelection as b3.x_2
                val fieldState = onSelectionChange as i0.w0_2
                val brush = fullText as s1.n_2?
                val drawScope = p1 as l2.j0_2
                drawScope.a()
                val canvasScope = drawScope.f
                val alpha = handleState.c.h()
                if (alpha != 0.0f) {
                    val selection = value.b
                    // The selection is a packed Long whose upper 32 bits are taken as the start
                    // offset and mapped before the layout lookup. Without a layout an all-zero
                    // rect is used, so x starts at half the width.
                    val offset = (selection shr 32).toInt()
                    val transformedOffset = offsetMapping.a(offset)
                    val layout = fieldState.d()
                    val rect = if (layout != null) layout.a.c(transformedOffset) else r1.c_2(0.0f, 0.0f, 0.0f, 0.0f)
                    // The width is floored and raised to at least 1, so 2.7 becomes 2 and 0.4
                    // becomes 1.
                    var width = floor(drawScope.y(i0.i1_2.a))
                    if (width < 1.0f) {
                        width = 1.0f
                    }
                    val half = width / 2
                    var x = rect.a + half
                    // The right bound is the float stored in the upper 32 bits of canvasScope.d().
                    // The lower clamp runs last, so it wins when the area is narrower than the
                    // line.
                    val maxX = Float.fromBits((canvasScope.d() shr 32).toInt()) - half
                    if (x > maxX) {
                        x = maxX
                    }
                    if (x < half) {
                        x = half
                    }
                    // Odd line widths are centred on a half pixel so the stroke stays crisp.
                    val snapped = if (width.toInt() % 2 == 1) {
                        floor(x) + 0.5f
                    } else {
                        // Even widths round to the nearest whole pixel. For x 10.6, width 2 gives
                        // 11.0, while width 1 gives 10.5.
                        Math.rint(x.toDouble()).toFloat()
                    }
                    val top = rect.b
                    // Each point packs x's float bits into the upper 32 bits and y's into the
                    // lower. The mask stops a negative y from overwriting x. Both points share x
                    // and span the rect's top to its bottom.
                    val start = (snapped.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                    val bottom = rect.d
                    val end = (snapped.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = canvasScope.f.c
                    var paint = canvasScope.i
                    // The paint is built once, cached in canvasScope.i and reused. Each property
                    // below is written only when it differs from the cached value.
                    if (paint == null) {
                        paint = s1.n_2.g()
                        paint.I(1)
                        canvasScope.i = paint
                    }
                    val nativePaint = paint.e as Paint
                    if (brush != null) {
                        brush.i(alpha, canvasScope.d(), paint)
                    } else if (nativePaint.alpha / 255.0f != alpha) {
                        paint.y(alpha)
                    }
                    if (paint.c != null) {
                        paint.B(null)
                    }
                    if (paint.b != 3) {
                        paint.z(3)
                    }
                    if (nativePaint.strokeWidth != width) {
                        paint.H(width)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.r() != 0) {
                        paint.F(0)
                    }
                    if (paint.s() != 0) {
                        paint.G(0)
                    }
                    if (paint.d != null) {
                        paint.D(null)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.C(1)
                    }
                    canvas.f(start, end, paint)
                }
                return Unit
            }
            3 -> {
                val restored = line as Ref.BooleanRef
                val entries = editor as ArrayList<Any?>
                val delivered = onSelection as Ref.IntRef
                val dispatcher = onSelectionChange as j5.g_2
                val bundle = fullText as Bundle?
                val entry = p1 as g5.j_2
                restored.element = true
                val index = entries.indexOf(entry)
                val pending: List<Any?>
                // The slice runs from the last delivered position through this entry, and the
                // counter moves past it. With delivered 2 and the entry at 4, entries 2, 3 and 4
                // are passed and delivered becomes 5. subList throws if delivered exceeds index +
                // 1, and it returns a view of entries.
                if (index != -1) {
                    val end = index + 1
                    pending = entries.subList(delivered.element, end)
                    delivered.element = end
                } else {
                    pending = emptyList()
                }
                dispatcher.a(entry.g, bundle, entry, pending)
                return Unit
            }
            4 -> {
                val value = line as b3.x_2
                val manager = editor as r0.b_2
                val offsetMapping = onSelection as b3.k_2
                val session = onSelectionChange as TextFieldSession
                val onValueChange = fullText as (Any?) -> Any?
                val handles = p1 as r0.q_2
                // The three node-derived fields become null when manager.a_3 is null, so values
                // from an earlier call do not remain.
                val node = manager.a_3
                handles.h = value
                handles.i = offsetMapping
                handles.c = session
                handles.d = onValueChange
                handles.e = node?.u
                handles.f = node?.v
                handles.g = if (node != null) l2.f_2.i(node, m2.q1_2.s) as o2 else null
                return Unit
            }
            else -> {
                val tracker = line as l5.a_2
                val previous = editor as Ref.ObjectRef<Any?>
                val position = onSelection as Ref.FloatRef
                val mapper = onSelectionChange as w.p1_2
                val moved = fullText as Ref.BooleanRef
                val target = p1 as Float
                // When l5.a_2.f yields null nothing changes and false is returned. Otherwise the
                // change is combined into previous and position is recomputed. moved is set to the
                // negation of w.n0_2.a applied to position minus target.
                val change = l5.a_2.f(tracker.f as y9.e_2)
                if (change != null) {
                    tracker.g(change)
                    val combined = (previous.element as w.o0_2).a(change)
                    previous.element = combined
                    position.element = mapper.g(mapper.e(combined.a))
                    moved.element = !w.n0_2.a(position.element - target)
                }
                return change != null
            }
        }
    }
}
