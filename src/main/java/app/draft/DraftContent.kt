/*
 * Renders two parts of the draft screen from one three-argument lambda object, and the constructor
 * chosen fixes the mode that picks the body. Mode 0 reads the selection and, when there is one,
 * lays out a rounded bar. The bar holds an icon, a column with a word count and a clipped quote of
 * the selected text, a cancel button and an action button. Mode 1 reads the same selection field
 * as workspace state and shows either an empty state or an upload button above a document-list
 * card. Every layout node follows one call order on the composer: c0, then k(factory) or m0
 * depending on S, then the policy, locals, hash and modifier setters, then the children, then
 * p(true).
 */
package app.draft

import actions.SelectionAction
import androidx.compose.foundation.layout.LayoutWeightElement
import app.components.AppButton
import app.components.AppCard
import app.components.AppIconButton
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.components.EmptyState
import app.icons.IconRegistry
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.LocalAppText
import app.ui.content.ButtonLambda
import app.ui.content.DocumentListLambda
import app.workspace.WorkspaceState
import common.softShadow
import helpers.ComposeHelpers
import v0.n2

/**
 * Mode 0 draws the selection bar inside an AnimatedVisibility scope;
 * mode 1 draws the draft list item (empty state or upload button and list card).
 */
class DraftContent private constructor(
    val mode: Int,
    val palette: AppColors,
    val selection: z0.x0_2<*>,
    val onClick: () -> Unit,
    val onAction: (String) -> Unit,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Mode 0 constructor. Palette comes first, so its signature differs from the mode 1
     * constructor, which takes the same types.
     */
    constructor(
        palette: AppColors,
        selection: z0.x0_2<*>,
        onClick: () -> Unit,
        onAction: (String) -> Unit,
    ) : this(0, palette, selection, onClick, onAction)

    /**
     * Mode 1 constructor. Palette comes last, and that order alone separates it from the mode 0
     * overload, so reordering arguments at a call site switches the mode.
     */
    constructor(
        selection: z0.x0_2<*>,
        onClick: () -> Unit,
        onAction: (String) -> Unit,
        palette: AppColors,
    ) : this(1, palette, selection, onClick, onAction)

    /**
     * p2 is the composer in both modes. p3 is read only in mode 1, as the Int named changed, and
     * neither body reads p1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p2 as z0.r_2
                // A null selection skips all drawing and the call just returns Unit; a value of
                // another type fails the cast.
                val value = selection.value as SelectionState?
                if (value != null) {
                    val block = value.block
                    val text = block.text
                    // Counts words by trimming and splitting on runs of whitespace, so "  two
                    // words " gives 2. An empty or blank selection still gives 1, because
                    // splitting an empty string yields one empty element.
                    val count = text.trim().split(Regex("\\s+")).size
                    val modifier = l1.n_2.b
                    // The same 16f goes to both h0.e_2.b calls, so the shape given to softShadow
                    // and the shape given to a.a_2.l match.
                    val corner = 16f
                    val shaped = a.a_2.l(
                        androidx.compose.foundation.layout.d_2.b(modifier, 1.0f).softShadow(h0.e_2.b(corner)),
                        h0.e_2.b(corner))
                    val palette = this.palette
                    val background = androidx.compose.foundation.a_2.a(shaped, palette.barBackground, s1.n_2.a)
                    val vertical = 8f
                    val barModifier = androidx.compose.foundation.layout.c_2.h(background, 14f, vertical, 6f, vertical)

                    // Row
                    val rowPolicy = a0.k1_2.a(a0.i.a, l1.d_2.p, composer, 48)
                    // Read once and reused, both as the value compared with O() and as both hash
                    // arguments to updateKeyHash.
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = l1.a_2.c(barModifier, composer)
                    val factory = l2.i.b
                    // Node call order is c0, then k(factory) when S is true or m0 otherwise, then
                    // each z0.b_2.x call pairs a value with its l2.i setter. The column below
                    // repeats this order and reuses factory, setPolicy, setLocals and setHash.
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    val setPolicy = l2.i.f
                    z0.b_2.x(rowPolicy, setPolicy, composer)
                    val setLocals = l2.i.e
                    z0.b_2.x(rowLocals, setLocals, composer)
                    val setHash = l2.i.g
                    // updateKeyHash runs only when S is true or O() differs from rowHash; an
                    // unchanged hash causes no update.
                    if (composer.S || composer.O() != rowHash) {
                        ComposeHelpers.updateKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = l2.i.d
                    z0.b_2.x(rowModifier, setModifier, composer)

                    v0.w_2.b(IconRegistry.selection, null, androidx.compose.foundation.layout.d_2.g(modifier, 18f),
                        palette.accent, composer, 432)
                    a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, 10f), composer)

                    // Column with weight 1
                    if (!(1.0f > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true lets the text column take the width left over by the
                    // unweighted children in the row.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = l1.a_2.c(weight, composer)
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(columnPolicy, setPolicy, composer)
                    z0.b_2.x(columnLocals, setLocals, composer)
                    if (composer.S || composer.O() != columnHash) {
                        ComposeHelpers.updateKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    z0.b_2.x(columnModifier, setModifier, composer)

                    val typography = LocalAppText
                    // Word-count line, styled with the label field of the AppTypography read
                    // through LocalAppText.
                    n2.b("$count kata dipilih", null, s1.r_2.c, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(typography) as AppTypography).label, composer, 384, 0, 131066)
                    // Puts at most 48 characters of the trimmed text in curly quotes and adds an
                    // ellipsis only when text was cut. For example, 60 trimmed characters show 48
                    // plus the ellipsis, while exactly 48 show all of them with no ellipsis.
                    val label =
                        "\u201c" +
                            text.trim().take(48) +
                            (if (text.trim().length > 48) "\u2026" else "") +
                            "\u201d"
                    n2.b(label, null, palette.mutedText, 0L, 0L, null, 0L, 0, false, 1, 0,
                        (composer.j(typography) as AppTypography).caption, composer, 0, 24576, 114682)
                    // Follows the column's children; the row gets its own p(true) after the action
                    // button.
                    composer.p(true)

                    AppIconButton(IconRegistry.close, "Batal pilih", onClick, null, palette.mutedText, false,
                        composer, 48, 104)
                    // The label depends on block.editable; either way the button runs the same
                    // remembered handler.
                    val actionLabel = if (block.editable) "Revisi" else "Tanya"
                    val onAction = this.onAction
                    // Remembered click handler, recreated when the callback or the selection changes.
                    val changed = composer.f(onAction) or composer.f(value)
                    var onPress = composer.O()
                    // A new SelectionAction is built only on a change or when O() returns
                    // z0.n_2.a. Otherwise the object from O() is reused, and the later cast to ()
                    // -> Unit relies on that stored object being a function.
                    if (changed || onPress === z0.n_2.a) {
                        onPress = SelectionAction(4, onAction, value)
                        composer.j0(onPress)
                    }
                    AppButton(actionLabel, onPress as () -> Unit, null, null, ButtonSize.Sm, IconRegistry.sparkle,
                        false, false, false, false, composer, 24576, 1996)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                val composer = p2 as z0.r_2
                val changed = p3 as Int
                // Worked flags: with changed = 16, (16 and 0x11) is 16, so the second argument is
                // false. With changed = 17 it is 17, so the second argument is true and the first
                // is 1.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val selection = this.selection
                    // In this mode selection must hold WorkspaceState, not the SelectionState read
                    // in mode 0; any other type throws ClassCastException.
                    val empty = (selection.value as WorkspaceState).drafts.isEmpty()
                    val onClick = this.onClick
                    if (empty) {
                        // Each branch is bracketed by its own Z key and a closing p(false).
                        composer.Z(1804620370)
                        EmptyState(IconRegistry.emptyDrafts, "Belum ada draf unggahan.",
                            "Unggah skripsi, tesis, artikel, atau makalahmu, lalu revisi bersama Sigma AI.",
                            null, h1.j_2.d(-1687933921, ButtonLambda(onClick, 1), composer), composer, 25008, 8)
                        composer.p(false)
                    } else {
                        composer.Z(1805076287)
                        // 12f goes to a0.i.g for the column arrangement; the node then follows the
                        // same call order as the selection bar's row and column.
                        val columnPolicy = a0.u_2.a(a0.i.g(12f), l1.d_2.r, composer, 6)
                        val columnHash = composer.T.hashCode()
                        val columnLocals = composer.l()
                        val columnModifier = l1.a_2.c(l1.n_2.b, composer)
                        val factory = l2.i.b
                        composer.c0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.m0()
                        }
                        z0.b_2.x(columnPolicy, l2.i.f, composer)
                        z0.b_2.x(columnLocals, l2.i.e, composer)
                        val setHash = l2.i.g
                        if (composer.S || composer.O() != columnHash) {
                            ComposeHelpers.updateKeyHash(columnHash, composer, columnHash, setHash)
                        }
                        z0.b_2.x(columnModifier, l2.i.d, composer)
                        // Small ghost upload button placed above the card; it also calls onClick.
                        AppButton("Unggah draf baru", onClick, null, ButtonVariant.Ghost, ButtonSize.Sm,
                            IconRegistry.upload, false, false, false, true, composer, 805334022, 1476)
                        val zero = 0f
                        // a0.g1_2 gets four zeros. The card content is a DocumentListLambda built
                        // from selection, onAction and palette, so list actions reach the same
                        // onAction as the selection bar.
                        AppCard(null, null, a0.g1_2(zero, zero, zero, zero), null,
                            h1.j_2.d(25407360, DocumentListLambda(selection, onAction, palette), composer),
                            composer, 24960, 11)
                        // The column's p(true) comes first, then p(false) closes this branch's Z
                        // bracket, in the reverse of the order they were opened.
                        composer.p(true)
                        composer.p(false)
                    }
                } else {
                    // When R returns false, nothing is laid out and only U is called.
                    composer.U()
                }
                return Unit
            }
        }
    }
}
