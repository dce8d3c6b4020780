/*
 * Emits one of two Compose UI fragments, chosen by kind, into the composer given as the second
 * argument, with the change bitmask as the third. The first argument is ignored. Kind 0 builds a
 * row with a credit icon, a label and the user's credit count, reading balance as a SessionState.
 * Any other kind reads balance as a SigmaState and shows a status chip plus an optional hint. Both
 * branches open a reusable layout node, then set its measure policy, locals, key hash and modifier
 * in that order, add children, and close it, so the composer's group structure stays balanced.
 */
package app.payment2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import app.badges.StatusChip
import app.badges.Tone
import app.checks.Preconditions
import app.compat.applyKeyHash
import app.editor.SigmaState
import app.helpers.ComposeHelper
import app.helpers.Composer
import app.helpers.MutableValue
import app.icons.AppIcons
import app.info.Formats
import app.layout.Arrangements
import app.layout.Gap
import app.layout.rowPolicy
import app.material.IconView
import app.material.TextLine
import app.node.NodeOps
import app.session.SessionState
import app.text.TextLook
import app.theme.LocalTypography
import app.theme.MsColors
import app.theme.MsTypography
import app.ui.Alignments
import app.ui.ModifierRoot
import app.ui.materialize

/** Isi kartu saldo (kind 0) atau baris status Sigma AI (kind lainnya). */
class SummaryCardContent(
    val theme: MsColors,
    val balance: MutableValue,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (kind == 0) {
            // The second argument is false only when changed & 0x11 equals 16. For example,
            // changed = 16 gives false while 17 gives true. When the composer declines, the whole
            // group is skipped to its end.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val measurePolicy = rowPolicy(Arrangements.start, Alignments.centerVertically, composer, 48)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val base = ModifierRoot.empty
                val modifier = materialize(base, composer)
                composer.startReusableNode()
                // A new node is created on first composition. On recomposition the existing node
                // is reused and only its properties are updated.
                if (composer.inserting) {
                    composer.createNode(NodeOps.create)
                } else {
                    composer.useNode()
                }
                ComposeHelper.updateNode(measurePolicy, NodeOps.setMeasurePolicy, composer)
                ComposeHelper.updateNode(locals, NodeOps.setLocals, composer)
                // The key hash is written only on insertion or when it differs from the remembered
                // value.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    applyKeyHash(keyHash, composer, keyHash, NodeOps.setKeyHash)
                }
                ComposeHelper.updateNode(modifier, NodeOps.setModifier, composer)
                IconView(AppIcons.creditIcon(), null, SizeKt.size(base, 18.0f), theme.primary, composer, 432)
                Gap(SizeKt.width(base, 8.0f), composer)
                val small = (composer.consume(LocalTypography) as MsTypography).small
                if (!(1.0f > 0.0)) {
                    Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                // The weighted label takes the remaining width, which pushes the credit count to
                // the end of the row.
                TextLine(
                    "Saldo kamu", LayoutWeightElement(1.0f, true), theme.fg2, 0L, 0L, null, 0L, 0, false, 0, 0,
                    small, composer, 6, 0, 131064,
                )
                val user = (balance.value as SessionState).user
                // A missing user shows as zero, for example formatNumber(0) followed by " kredit".
                val credits = Formats.formatNumber(user?.credits ?: 0) + " kredit"
                val titleStyle = TextLook.copyOf(
                    (composer.consume(LocalTypography) as MsTypography).title, 0L, 0L, null, null, null, 0L, 0, 0L,
                    null, null, null, 16777151,
                )
                TextLine(credits, null, theme.fg, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val base = ModifierRoot.empty
                val padded = PaddingKt.padding(base, 0.0f, 0.0f, 0.0f, 12.0f, 7)
                val measurePolicy = rowPolicy(Arrangements.spacedBy(6.0f), Alignments.top, composer, 6)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val modifier = materialize(padded, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(NodeOps.create)
                } else {
                    composer.useNode()
                }
                ComposeHelper.updateNode(measurePolicy, NodeOps.setMeasurePolicy, composer)
                ComposeHelper.updateNode(locals, NodeOps.setLocals, composer)
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    applyKeyHash(keyHash, composer, keyHash, NodeOps.setKeyHash)
                }
                ComposeHelper.updateNode(modifier, NodeOps.setModifier, composer)
                // Both the label and the tone follow full: when it is true, the chip uses the Good
                // tone, and otherwise the trial label with the Accent tone.
                StatusChip(
                    if ((balance.value as SigmaState).full) "Sigma AI penuh" else "Uji coba Sigma AI",
                    null,
                    if ((balance.value as SigmaState).full) Tone.Good else Tone.Accent,
                    AppIcons.sigmaIcon(),
                    composer,
                    0,
                    2,
                )
                composer.end(true)
                // The hint sits outside the row node, after it in the parent. The two branches
                // open replace groups with different keys so the composer can tell them apart, and
                // end(false) closes whichever group was opened.
                if ((balance.value as SigmaState).hintVisible) {
                    composer.startReplaceGroup(895545709)
                    val small = (composer.consume(LocalTypography) as MsTypography).small
                    TextLine(
                        "Tekan lama lalu blok kalimat yang mau diperbaiki atau diparafrase bersama Sigma AI.",
                        PaddingKt.padding(base, 0.0f, 0.0f, 0.0f, 8.0f, 7), theme.fgMuted, 0L, 0L, null, 0L, 0,
                        false, 0, 0, small, composer, 54, 0, 131064,
                    )
                } else {
                    composer.startReplaceGroup(884994270)
                }
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }
        }
        // Both branches return Unit, so the result carries no data.
        return Unit
    }
}
