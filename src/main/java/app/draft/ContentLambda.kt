/*
 * Packs many unrelated three-argument function bodies into one class: invoke switches on kind,
 * casts target to the captured object and casts the three arguments to what that body expects.
 * Kinds 0 and 8 and the fallback emit UI through the composer. Kinds 3 and 9 measure one child and
 * report its size. Kinds 5 and 6 layer two shadows and a border on a modifier, kind 7 applies a
 * selection range, and kind 4 extends a route string. Kinds 1, 2, 10, 11 and 12 only call into the
 * captured object, so a mismatched kind or argument type fails at the first cast.
 */
package app.draft

import app.components.BlockView
import app.components.bordered
import app.icons.AppIcons
import app.screens.ScreenLambda
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.LocalAppColors
import app.theme.LocalAppTypography
import app.ui.EmptyState
import app.ui.SemanticsBlock
import app.evnelor.ui.ToastMessage
import v0.f2_2
import v0.h2_2
import v0.n2

/** Several three-argument lambdas sharing one class; [kind] selects the body and [target] holds its capture. */
class ContentLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds the kind-1 lambda: only mutex becomes target, for the kind-1 body to clear, and owner
     * is not stored.
     */
    constructor(mutex: ea.c_2, owner: ea.b_2?) : this(1, mutex)

    /**
     * Kind 7 returns a Boolean, kinds 3 and 9 return what scope.k returns, and kinds 5 and 6
     * return the built modifier; every other kind returns Unit.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Result flag used only by kind 7; it stays false unless an in-range new selection is
        // applied.
        var handled = false
        return when (kind) {
            0 -> {
                val group = target as BlockGroup
                val composer = second as z0.r_2
                val changed = third as Int
                // (changed and 0x11) != 16 is false only when bit 4 is set and bit 0 is clear,
                // e.g. changed 16 gives false and 17 gives true; when R returns false the whole
                // body is skipped through U.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.c_2.i(l1.n_2.b, 0.0f, 0.0f, 0.0f, 8f, 7)
                    val measurePolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = l1.a_2.c(modifier, composer)
                    val factory = l2.i.b
                    // Node setup order is c0, then k(factory) when S is true or m0 otherwise, then
                    // x for measure policy, locals, key hash and modifier; kind 8 repeats the same
                    // order.
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(measurePolicy, l2.i.f, composer)
                    z0.b_2.x(locals, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    // The key hash is written only when S is true or the value O() returns differs
                    // from it.
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(materialized, l2.i.d, composer)
                    // Z with this key before the loop and p(false) after it bracket the per-block
                    // calls, and p(true) then follows the c0 above.
                    composer.Z(851005182)
                    // Blocks are drawn in the iteration order of group.blocks; an empty collection
                    // adds no BlockView at all.
                    val iterator = (group.blocks as Iterable<*>).iterator()
                    while (iterator.hasNext()) {
                        BlockView(iterator.next() as Block, null, null, null, composer, 432, 8)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
                Unit
            }
            1 -> {
                val mutex = target as ea.c_2
                // The h field of mutex is cleared first, so g(null) runs with that field already
                // null.
                ea.c_2.h.set(mutex, null)
                mutex.g(null)
                Unit
            }
            2 -> {
                (target as ea.h_2).c()
                Unit
            }
            3 -> {
                val state = target as i0.u1_2
                val scope = first as j2.s0_2
                val measurable = second as j2.p0_2
                val constraints = third as i3.a_2
                // state.f packs two ints into one Long: the high 32 bits give the width request
                // and the low 32 bits the height request.
                val size = state.f
                val packed = constraints.a
                val minWidth = i3.a_2.j(packed)
                val packedAgain = constraints.a
                // Each half is clamped before measuring, width into minWidth..h and height into
                // i..g; e.g. size (300 shl 32) or 200 with a width range of 0..250 measures at
                // width 250, and at height 200 if 200 lies within i..g.
                val placeable = measurable.e(
                    i3.a_2.a(
                        packed,
                        (size shr 32).toInt().coerceIn(minWidth, i3.a_2.h(packedAgain)),
                        0,
                        (size and 0xffffffffL).toInt().coerceIn(i3.a_2.i(packedAgain), i3.a_2.g(packedAgain)),
                        0,
                        10,
                    )
                )
                val width = placeable.f
                val height = placeable.g
                val placement = a0.c0_2(placeable, 5)
                // The layout takes the measured placeable's size, which differs from state.f
                // whenever clamping changed it; no alignment lines are reported.
                scope.k(width, height, emptyMap<Any?, Any?>(), placement)
            }
            4 -> {
                val builder = target as i6.i
                val index = first as Int
                val argName = second as String
                val navType = third as g5.i0_2
                // PATH is chosen only when navType is not a g5.e_2 and j(index) on the d() result
                // is false; otherwise QUERY is chosen.
                val ordinal = (if (navType !is g5.e_2 && !(builder.f as fa.a_2).d().j(index)) k5.f_2.PATH
                        else k5.f_2.QUERY).ordinal
                // Ordinal 0 appends a path segment to builder.h, ordinal 1 registers argName with
                // the placeholder "{argName}" through d, and any other ordinal throws db.a_2.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw db.a_2()
                    }
                    builder.d(argName, "{$argName}")
                } else {
                    val segment = b3.p_2.e('}', "{", argName)
                    // builder.h must already hold a String; for argName id it grows by "/"
                    // followed by the segment built from id.
                    builder.h = (builder.h as String) + "/" + segment
                }
                Unit
            }
            5 -> {
                val shape = target as h0.d_2
                val modifier = first as l1.q_2
                val composer = second as z0.r_2
                composer.Z(1264317011)
                val colors = composer.j(LocalAppColors) as AppColors
                // Outer shadow: blur 32, spread -8, offset 0 on x and 12 on y, with alpha 0.6 on
                // dark colors and 0.18 otherwise.
                val blur = 32f
                val spread = -8f
                val shadow = colors.shadowColor
                val dark = colors.isDark
                val color = s1.r_2.b(if (dark) 0.6f else 0.18f, shadow)
                val zero = 0f
                // The offset is (raw bits of x shl 32) or (raw bits of y masked to 32 bits); the
                // mask stops a negative y, whose sign-extended bits fill the high half, from
                // overwriting x.
                val offsetX = zero.toRawBits().toLong()
                val offsetY = 12f.toRawBits()
                val withOuter = a6.z_2.p(
                    modifier, shape,
                    y1.d_2(blur, color, spread, (offsetX shl 32) or (offsetY.toLong() and 0xffffffffL), 48),
                )
                // Inner shadow is tighter, with blur 8, spread -4, y offset 4 and alpha 0.4 dark
                // or 0.08 light, and it is applied on top of withOuter so both layers stack.
                val innerBlur = 8f
                val innerSpread = -4f
                val innerColor = s1.r_2.b(if (dark) 0.4f else 0.08f, colors.shadowColor)
                // x and y offsets packed into one long
                val innerOffset = (zero.toRawBits().toLong() shl 32) or (4f.toRawBits().toLong() and 0xffffffffL)
                // A border of width 1 in outlineColor with the same shape wraps both layers; the
                // p(false) below follows the Z at the start of this kind.
                val result = bordered(
                    a6.z_2.p(withOuter, shape, y1.d_2(innerBlur, innerColor, innerSpread, innerOffset, 48)),
                    1f, colors.outlineColor, shape,
                )
                composer.p(false)
                result
            }
            6 -> {
                val shape = target as s1.i0_2
                val modifier = first as l1.q_2
                val composer = second as z0.r_2
                // Same two-layer recipe as kind 5 but lighter: the outer layer has blur 4, spread
                // 0, y offset 2 and alpha 0.28 or 0.04 (times 1.0 leaves it unchanged), with 52
                // instead of 48 as the last argument.
                composer.Z(1399514273)
                val colors = composer.j(LocalAppColors) as AppColors
                val dark = colors.isDark
                val zero = 0f
                val shadow = colors.shadowColor
                val withOuter = a6.z_2.p(
                    modifier, shape,
                    y1.d_2(
                        4f, s1.r_2.b((if (dark) 0.28f else 0.04f) * 1.0f, shadow), 0.0f,
                        (zero.toRawBits().toLong() shl 32) or (2f.toRawBits().toLong() and 0xffffffffL), 52,
                    ),
                )
                // Inner layer: blur 2, spread -1, y offset 1, alpha 0.4 on dark colors or 0.07
                // otherwise.
                val innerBlur = 2f
                val innerSpread = -1f
                val innerColor = s1.r_2.b(if (colors.isDark) 0.4f else 0.07f, shadow)
                val one = 1f
                val innerOffset = (zero.toRawBits().toLong() shl 32) or (one.toRawBits().toLong() and 0xffffffffL)
                // one serves as both the inner y offset and the border width.
                val result = bordered(
                    a6.z_2.p(withOuter, shape, y1.d_2(innerBlur, innerColor, innerSpread, innerOffset, 48)),
                    one, colors.outlineColor, shape,
                )
                composer.p(false)
                result
            }
            7 -> {
                val selection = target as r0.e_2
                val start = first as Int
                val end = second as Int
                val adjusting = third as Boolean
                // When not adjusting, start and then end are each passed to A.b.
                if (!adjusting) {
                    selection.A.b(start)
                }
                if (!adjusting) {
                    selection.A.b(end)
                }
                // Nothing more happens unless z is true; w.b packs the current range with start in
                // the high 32 bits and end in the low 32 bits, and an identical range returns
                // false with no further calls.
                if (selection.z) {
                    val range = selection.w.b
                    if (start != (range shr 32).toInt() || end != (range and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        val none = i0.l0_2.None
                        // Both ends must lie in 0..length of w.a.g, in either order; with length
                        // 10, (8, 3) passes, while (2, 12) or (-1, 4) gets s(false) and p(None)
                        // and returns false.
                        if (min >= 0 && Math.max(start, end) <= selection.w.a.g.length) {
                            // A non-empty range outside an adjustment calls B.h(true); a collapsed
                            // range or an adjusting call gets s(false) and p(None) instead.
                            if (!adjusting && start != end) {
                                selection.B.h(true)
                            } else {
                                val manager = selection.B
                                manager.s(false)
                                manager.p(none)
                            }
                            // A new value is built from w.a and the range from w2.c0_2.b(start,
                            // end) and handed to x.v; only this path returns true.
                            selection.x.v.invoke(b3.x_2(selection.w.a, w2.c0_2.b(start, end), 4))
                            handled = true
                        } else {
                            val manager = selection.B
                            manager.s(false)
                            manager.p(none)
                        }
                    }
                }
                handled
            }
            8 -> {
                val toast = target as ToastMessage?
                val composer = second as z0.r_2
                // A null toast draws nothing and still returns Unit.
                if (toast != null) {
                    val tone = toast.tone
                    val colors = composer.j(LocalAppColors) as AppColors
                    // Tone ordinals 0, 1 and 2 pick the success, info and a fixed color, and any
                    // other ordinal throws db.a_2; the icon below uses the same ordinal mapping.
                    val tint = when (tone.ordinal) {
                        0 -> colors.successColor
                        1 -> colors.infoColor
                        2 -> s1.n_2.d(4294537318L)
                        else -> throw db.a_2()
                    }
                    val companion = l1.n_2.b
                    val padded = androidx.compose.foundation.layout.c_2.g(companion, 16f, 0.0f, 2)
                    val radius = 12f
                    val card = androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.a_2.a(
                            a.a_2.l(a6.z_2.s(padded, h0.e_2.b(radius)), h0.e_2.b(radius)),
                            s1.n_2.d(4279571218L), s1.n_2.a,
                        ),
                        14f, radius,
                    )
                    // SemanticsBlock(1) is built and stored with j0 only when O() returns
                    // z0.n_2.a; otherwise the value O() returned is cast and used.
                    var semanticsBlock = composer.O()
                    if (semanticsBlock == z0.n_2.a) {
                        semanticsBlock = SemanticsBlock(1)
                        composer.j0(semanticsBlock)
                    }
                    val withSemantics = t2.m_2.a(card, false, semanticsBlock as (Any?) -> Unit)
                    val vertical = l1.d_2.p
                    // a0.i.g(10f) and vertical feed the measure policy, and the node setup below
                    // repeats kind 0's order.
                    val measurePolicy = a0.k1_2.a(a0.i.g(10f), vertical, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = l1.a_2.c(withSemantics, composer)
                    val factory = l2.i.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(measurePolicy, l2.i.f, composer)
                    z0.b_2.x(locals, l2.i.e, composer)
                    val setKeyHash = l2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        b3.p_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    z0.b_2.x(materialized, l2.i.d, composer)
                    val icon = when (tone.ordinal) {
                        0 -> AppIcons.successIcon
                        1 -> AppIcons.infoIcon
                        2 -> AppIcons.errorIcon
                        else -> throw db.a_2()
                    }
                    // The icon gets the tone's tint and the modifier from d_2.g with 18.
                    v0.w_2.b(icon, null, androidx.compose.foundation.layout.d_2.g(companion, 18f), tint, composer, 432)
                    val message = toast.message
                    val style = (composer.j(LocalAppTypography) as AppTypography).body
                    // The message uses the body style from LocalAppTypography, and p(true) then
                    // follows c0 as in kind 0.
                    n2.b(message, null, s1.r_2.c, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 384, 0, 131066)
                    composer.p(true)
                }
                Unit
            }
            9 -> {
                val indicator = target as h2_2
                val scope = first as j2.s0_2
                val placeable = (second as j2.p0_2).e((third as i3.a_2).a)
                // When i3.f_2.a(NaN, NaN) is true, the offset is half the width for a Vertical
                // indicator and half the height otherwise, with integer halving so width 41 gives
                // 20; otherwise scope.J(NaN) supplies it.
                val offset = if (i3.f_2.a(Float.NaN, Float.NaN)) {
                    if (indicator.q == w.t0_2.Vertical) placeable.f / 2 else placeable.g / 2
                } else {
                    scope.J(Float.NaN)
                }
                val width = placeable.f
                val height = placeable.g
                val line = f2_2.f
                // The layout keeps the placeable's size and reports offset under line f2_2.f.
                scope.k(width, height, mapOf(line to offset), a0.c0_2(placeable, 10))
            }
            10 -> {
                val state = target as i0.z0_2
                val change = second as f2.u_2
                // Only the second argument is read, and its c value goes to state.g.c.
                val position = change.c
                state.g.c(position)
                Unit
            }
            11 -> {
                (target as a0.i0_2).invoke(first as Throwable)
                Unit
            }
            12 -> {
                val callback = target as (Any?, Any?, Any?) -> Any?
                val title = first as String
                val rumusan = second as String
                val pembahasan = third as String
                // Arguments reach the captured callback in the same order: title, rumusan,
                // pembahasan.
                callback(title, rumusan, pembahasan)
                Unit
            }
            else -> {
                // Any kind outside 0..12, negative ones included, lands here; target must be a
                // no-argument function.
                val onTopUp = target as () -> Any?
                val composer = second as z0.r_2
                val changed = third as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    // Passing the same bit test as kind 0 shows EmptyState with the top-up icon
                    // and two fixed strings; onTopUp is wrapped in ScreenLambda(onTopUp, 7) and
                    // passed through h1.j_2.d with a fixed key.
                    EmptyState(
                        AppIcons.emptyTopUpIcon, "Belum ada top up.",
                        "Paket kredit membuka semua dokumenmu selamanya.", null,
                        h1.j_2.d(-1804553468, ScreenLambda(onTopUp, 7), composer), composer, 25008, 8,
                    )
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }
}
