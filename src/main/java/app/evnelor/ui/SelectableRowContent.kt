/*
 * Emits a composable row, either highlighted or plain depending on `selected`, with a border taken
 * from `layoutState`. Inside the row is a box that fills the remaining width and holds the
 * caller's content, with the subtitle shown as a placeholder. An optional footer follows a spacer
 * of 8. The lambda first computes dirty bits for its `inner` argument and skips the body when
 * `composer.R` allows it. Otherwise it emits the nodes in a fixed order of start, configure,
 * content and end, which the composer relies on to match nodes across recompositions.
 */
package app.evnelor.ui

import app.dispatch.k1_2
import app.dispatch.m1_2

import androidx.compose.foundation.layout.LayoutWeightElement

import j2.q0_2

import theme.AppColors

import v0.n2

import w2.l0_2

import z0.o2

/**
 * Bordered row with a weighted box (placeholder text plus the caller's content)
 * and an optional footer after a spacer.
 */
internal class SelectableRowContent(
    val shape: h0.d_2,
    val selected: Boolean,
    val colors: AppColors,
    val alignCenter: Boolean,
    val layoutState: o2<*>,
    val footer: ((z0.r_2, Int) -> Unit)?,
    val title: String,
    val subtitle: String?,
    val textStyle: l0_2
) : ((z0.r_2, Int) -> Unit, z0.r_2, Int) -> Unit {
    override fun invoke(
        inner: (z0.r_2, Int) -> Unit,
        composer: z0.r_2,
        changed: Int
    ) {
        // When the caller has not given the change state of `inner` in bits 1 and 2, it is
        // computed here: 4 if it changed and 2 if not. For example, with `changed` = 0 and a new
        // `inner`, `dirty` becomes 4.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.h(inner)) 4 else 2) else changed
        // With `dirty` = 18 (binary 10010), the masked value equals 18, so `composer.R` receives
        // false for the changed flag and the branch may skip to `composer.U()`.
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = l1.n_2.b
            val sized: l1.q_2 = androidx.compose.foundation.layout.d_2.e(
                androidx.compose.foundation.layout.d_2.b(modifier, 1.0f),
                46, 0.0f,
                2
            )
            val clipped: l1.q_2 = a.a_2.l(sized, shape)
            val bordered: l1.q_2 = androidx.compose.foundation.layout.c_2.f(
                wa.l_2.Y(
                    androidx.compose.foundation.a_2.a(
                        clipped,
                        if (selected) colors.selectedBackground else colors.background,
                        s1.n_2.a
                    ),
                    1,
                    (layoutState.value as s1.r_2).a,
                    shape
                ),
                13, 11
            )
            val verticalAlignment: l1.h_2 = if (alignCenter) l1.d_2.p else l1.d_2.o
            val rowPolicy: m1_2 = k1_2.a(a0.i.a, verticalAlignment, composer, 0)

            // Row node
            val rowHash = java.lang.Long.hashCode(composer.T)
            val rowLocals: z0.k1_2 = composer.l()
            val rowModifier: l1.q_2 = l1.a_2.c(bordered, composer)
            val constructor: l2.h_2 = l2.i.b
            // If the composer is inserting (`S`), a new node is created with the constructor.
            // Otherwise the existing node is reused via `m0`. Both branches must be followed by
            // the same setters in the same order.
            composer.c0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            val setMeasurePolicy: l2.g_2 = l2.i.f
            z0.b_2.x(rowPolicy, setMeasurePolicy, composer)
            val setLocals: l2.g_2 = l2.i.e
            z0.b_2.x(rowLocals, setLocals, composer)
            val setCompositeHash: l2.g_2 = l2.i.g
            // The composite hash is written only on insertion or when it differs from the stored
            // one, which avoids needless updates on recomposition.
            if (composer.S || composer.O() != rowHash) {
                b3.p_2.s(rowHash, composer, rowHash, setCompositeHash)
            }
            val setModifier: l2.g_2 = l2.i.d
            z0.b_2.x(rowModifier, setModifier, composer)

            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            // The `fill` flag of true makes the box occupy its full share of the row width left
            // over after the footer.
            val element = LayoutWeightElement(1.0f, true)
            val boxPolicy: q0_2 = a0.m_2.d(l1.d_2.f, false)

            // Weighted box node
            val boxHash = java.lang.Long.hashCode(composer.T)
            val boxLocals: z0.k1_2 = composer.l()
            val boxModifier: l1.q_2 = l1.a_2.c(element, composer)
            composer.c0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            z0.b_2.x(boxPolicy, setMeasurePolicy, composer)
            z0.b_2.x(boxLocals, setLocals, composer)
            if (composer.S || composer.O() != boxHash) {
                b3.p_2.s(boxHash, composer, boxHash, setCompositeHash)
            }
            z0.b_2.x(boxModifier, setModifier, composer)

            // The subtitle acts as a placeholder while the title is empty.
            val subtitle = subtitle
            if (title.isEmpty() && subtitle != null) {
                // Each branch opens a group with its own key, so the composer can tell the
                // placeholder case from the empty case. `p(false)` below closes whichever group
                // was opened.
                composer.Z(1892897105)
                n2.b(subtitle, null, colors.hint, 0L, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
            } else {
                composer.Z(1886481128)
            }
            composer.p(false)
            // Only the bits describing `inner` are passed on, masked with 0xe.
            inner(composer, dirty and 0xe)
            // This closes the box node, and the second `p(true)` below closes the row node,
            // matching the two `c0` calls.
            composer.p(true)
            val footer = footer
            if (footer != null) {
                composer.Z(1475022695)
                a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, 8), composer)
                footer(composer, 0)
            } else {
                composer.Z(1468412162)
            }
            composer.p(false)
            composer.p(true)
        } else {
            composer.U()
        }
    }
}
