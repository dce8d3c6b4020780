/*
 * Composes the content for one tour step, taking the step as its state argument. An outer row
 * holds the step icon, a gap and a weighted, rounded, padded card column. The card shows progress
 * dots when selectedIndex is non-negative, then the title and description, then an actions row.
 * That row has a skip button, a flexible gap, and then a next button, a condition hint or a fixed
 * tap hint, depending on the step's advance mode. Each layout node goes through the same steps:
 * start, create or reuse, then set measure policy, locals, key hash and modifier. The end calls at
 * the bottom close the nodes in reverse order.
 */
package app.guide.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import decor.ShapeDecorations
import draw.ClipModifiers
import graphics.Shapes
import java.util.ArrayList
import kotlin.reflect.KFunction
import layout.Arrangements
import layout.Boxes
import layout.ColumnPolicies
import layout.RowPolicies
import layout.Spacers
import material.Texts
import node.NodeSetters
import precondition.Preconditions
import runtime.ComposerMarkers
import runtime.SlotComposer
import runtime.Updaters
import semantics.SemanticsModifiers
import shape.RoundedCornerShapes
import theme.TextStyles
import theme.ThemeColors
import theme.ThemeLocals
import ui.Alignments
import ui.ComposedModifiers
import ui.EmptyModifier
import updates.NodeUpdates
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import widgets.Buttons
import widgets.SemanticsLambda

class TourStepContent(
    val theme: ThemeColors,
    val selectedIndex: Int,
    val steps: ArrayList<*>,
    val tour: StepController
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, state: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val rectangle = Shapes.RECTANGLE
        // The state must be a Step; any other value makes the cast throw.
        val targetState = state as Step
        val composer = composerArg as SlotComposer
        val changed = changedArg as Int
        val centerVertically = Alignments.centerVertically
        val top = Alignments.top

        // Outer row: step icon, then the card
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, top, composer, 48)
        // The key hash and locals are captured before the node is started so they describe this
        // node's position; the hash is applied below only when needed.
        val rowKeyHash = composer.compoundKeyHash.hashCode()
        val rowLocals = composer.currentCompositionLocalMap()
        val modifier = EmptyModifier.INSTANCE
        val rowModifier = ComposedModifiers.materialize(modifier, composer)
        val createNode = NodeSetters.create
        // While inserting, a new node is built with the create setter; otherwise the node already
        // at this position is reused and only updated.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(createNode)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = NodeSetters.setMeasurePolicy
        Updaters.set(rowPolicy, setMeasurePolicy, composer)
        val setLocals = NodeSetters.setLocals
        Updaters.set(rowLocals, setLocals, composer)
        val setKeyHash = NodeSetters.setKeyHash
        // The key hash is written only for a new node or when it differs from the remembered one,
        // so recomposing without changes skips the write.
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            NodeUpdates.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = NodeSetters.setModifier
        Updaters.set(rowModifier, setModifier, composer)
        StepIcon.render(targetState, composer, (changed shr 3) and 0xe)
        val gap = 8f
        Spacers.spacer(SizeKt.width(modifier, gap), composer)
        val weight = 1.0
        if (!(weight > 0.0)) {
            Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero")
        }
        // Weight 1 with fill makes the card take all row width left after the icon and the 8-unit
        // gap.
        val element = LayoutWeightElement(1.0f, true)
        val cornerRadius = 18f
        // The clip cuts the background drawn next to the 18-unit rounded shape, and the 14-unit
        // padding is added after the background, so the text sits inside the colored area.
        val clipped = ClipModifiers.clip(
            ShapeDecorations.decorate(element, RoundedCornerShapes.create(cornerRadius)),
            RoundedCornerShapes.create(cornerRadius)
        )
        // This local copy of the theme is the one every color below is read from.
        val theme = this.theme
        val cardModifier = PaddingKt.padding(BackgroundKt.background(clipped, theme.cardBackground, rectangle), 14f)
        // The semantics block is created once and then remembered, so later compositions pass the
        // same instance to the semantics modifier.
        var semanticsBlock = composer.rememberedValue()
        val empty = ComposerMarkers.EMPTY
        if (semanticsBlock === empty) {
            semanticsBlock = SemanticsLambda(18)
            composer.updateRememberedValue(semanticsBlock)
        }
        val columnModifier = SemanticsModifiers.semantics(cardModifier, false, semanticsBlock as (Any?) -> Any?)

        // Card column
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
        val columnKeyHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentCompositionLocalMap()
        val materializedColumn = ComposedModifiers.materialize(columnModifier, composer)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(createNode)
        } else {
            composer.useNode()
        }
        Updaters.set(columnPolicy, setMeasurePolicy, composer)
        Updaters.set(columnLocals, setLocals, composer)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            NodeUpdates.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        Updaters.set(materializedColumn, setModifier, composer)
        // A negative selectedIndex hides the dots. The else branch still opens an empty replace
        // group so that the end(false) after the branches always has a group to close.
        val selected = selectedIndex
        if (selected >= 0) {
            // Each branch uses its own group key, so switching between showing and hiding the dots
            // replaces that content instead of mixing their slots.
            composer.startReplaceGroup(1001972399)
            // Progress dots: the current one is wider, passed and current ones use the active color
            val dotSize = 4f
            val dotsPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(dotSize), centerVertically, composer, 54)
            val dotsKeyHash = composer.compoundKeyHash.hashCode()
            val dotsLocals = composer.currentCompositionLocalMap()
            val dotsModifier = ComposedModifiers.materialize(modifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(createNode)
            } else {
                composer.useNode()
            }
            Updaters.set(dotsPolicy, setMeasurePolicy, composer)
            Updaters.set(dotsLocals, setLocals, composer)
            if (composer.inserting || composer.rememberedValue() != dotsKeyHash) {
                NodeUpdates.setCompositeKeyHash(dotsKeyHash, composer, dotsKeyHash, setKeyHash)
            }
            Updaters.set(dotsModifier, setModifier, composer)
            composer.startReplaceGroup(-2124605798)
            // Draws one dot per entry in steps. With four steps and selected 1, dots 0 and 1 use
            // the active color, dot 1 is 16 wide, the others are 6 wide, and all are 4 tall with 4
            // between them.
            steps.forEachIndexed { index, _ ->
                Boxes.box(
                    BackgroundKt.background(
                        ClipModifiers.clip(
                            SizeKt.width(SizeKt.height(modifier, dotSize), if (index == selected) 16f else 6f),
                            RoundedCornerShapes.create(2f)
                        ),
                        if (index <= selected) theme.progressActive else theme.progressInactive,
                        rectangle
                    ),
                    composer,
                    0
                )
            }
            // Closes the per-dot group, then the dots row node, before the spacer that separates
            // the dots from the title.
            composer.end(false)
            composer.end(true)
            Spacers.spacer(SizeKt.height(modifier, gap), composer)
        } else {
            composer.startReplaceGroup(985727872)
        }
        // Closes whichever replace group the branch above opened.
        composer.end(false)

        val title = targetState.title
        val typography = ThemeLocals.typography
        // The typography is read from the composition each time a style is needed.
        val titleStyle = (composer.consume(typography) as TextStyles).title
        Texts.text(title, null, theme.titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
        Spacers.spacer(SizeKt.height(modifier, 4f), composer)
        val description = targetState.description
        val bodyStyle = (composer.consume(typography) as TextStyles).body
        Texts.text(description, null, theme.bodyColor, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066)
        Spacers.spacer(SizeKt.height(modifier, 10f), composer)

        // Bottom row: skip button, then either the next button or a hint
        val actionsPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48)
        val actionsKeyHash = composer.compoundKeyHash.hashCode()
        val actionsLocals = composer.currentCompositionLocalMap()
        val actionsModifier = ComposedModifiers.materialize(modifier, composer)
        val createActionsNode = NodeSetters.create
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(createActionsNode)
        } else {
            composer.useNode()
        }
        Updaters.set(actionsPolicy, NodeSetters.setMeasurePolicy, composer)
        Updaters.set(actionsLocals, NodeSetters.setLocals, composer)
        val setActionsKeyHash = NodeSetters.setKeyHash
        if (composer.inserting || composer.rememberedValue() != actionsKeyHash) {
            NodeUpdates.setCompositeKeyHash(actionsKeyHash, composer, actionsKeyHash, setActionsKeyHash)
        }
        Updaters.set(actionsModifier, NodeSetters.setModifier, composer)
        val tour = this.tour
        // Checking whether tour changed also records it. A new controller instance forces the skip
        // reference to be rebuilt, so the button never keeps calling an old controller.
        val tourChanged = composer.changed(tour)
        var skipAction = composer.rememberedValue()
        if (tourChanged || skipAction === empty) {
            val reference = tour::skip
            composer.updateRememberedValue(reference)
            skipAction = reference
        }
        // The remembered function reference is cast to a no-argument function so it can serve as
        // the button's click handler.
        val skip = (skipAction as KFunction<*>) as () -> Unit
        val size = ButtonSize.Sm
        Buttons.tourButton("Lewati tur", skip, null, ButtonVariant.Plain, size, null, false, false, false, false, composer, 27654, 2020)
        if (!(weight > 0.0)) {
            Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero")
        }
        // This weighted spacer takes the free width, so whatever follows is pushed to the end of
        // the row.
        Spacers.spacer(LayoutWeightElement(1.0f, true), composer)
        // In Button advance mode the hint replaces the next button only when the condition is
        // unmet and a hint exists. When the condition is unmet and there is no hint, the next
        // button is still shown and receives met as false.
        if (targetState.advance == AdvanceMode.Button) {
            composer.startReplaceGroup(557540106)
            val met = tour.isMet(targetState.condition)
            if (!met && targetState.conditionHint != null) {
                composer.startReplaceGroup(557677374)
                val hint = targetState.conditionHint
                val captionStyle = (composer.consume(typography) as TextStyles).caption
                // The hint was checked for null just above, so the non-null assertion holds here.
                Texts.text(hint!!, null, theme.hintColor, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066)
                composer.end(false)
            } else {
                composer.startReplaceGroup(557780635)
                // This changed check has its own slot, separate from the one used for the skip
                // action, and it rebuilds the next reference when the controller instance changes.
                val tourChangedAgain = composer.changed(tour)
                var nextAction = composer.rememberedValue()
                if (tourChangedAgain || nextAction === empty) {
                    nextAction = tour::next
                    composer.updateRememberedValue(nextAction)
                }
                Buttons.tourButton(
                    "Lanjut",
                    (nextAction as KFunction<*>) as () -> Unit,
                    null,
                    null,
                    size,
                    null,
                    true,
                    false,
                    met,
                    false,
                    composer,
                    1597446,
                    1708
                )
                composer.end(false)
            }
            composer.end(false)
        } else {
            // Any other advance mode shows a fixed caption in the hint color instead of a next
            // button.
            composer.startReplaceGroup(557968340)
            val captionStyle = (composer.consume(typography) as TextStyles).caption
            Texts.text("\ud83d\udc46 Ketuk yang disorot", null, theme.hintColor, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 6, 0, 131066)
            composer.end(false)
        }
        // These three ends close the actions row, the card column and the outer row, in that
        // order.
        composer.end(true)
        composer.end(true)
        composer.end(true)
        return Unit
    }
}
