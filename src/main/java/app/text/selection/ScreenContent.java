/*
 * Composes the body of a scrollable text field. It builds a modifier chain from padding, line
 * limits, a scroll modifier chosen by the scroller's current orientation, the icon, placeholder
 * and label chains, and the colors requester. It then hands that chain with an InnerFieldContent
 * lambda to LayoutHelpers.composeRoot. It also picks which selection offset the scroller should
 * follow, by comparing the current range with the range stored on the scroller from the previous
 * pass, and writes the current range back for the next pass.
 */
package app.text.selection;

import app.helpers.LayoutHelpers;
import app.tasks.WorkTaskRunnable;
import core.Unit;
import functions.Action;
import functions.BinaryAction;
import functions.ValueCallback;
import input.TextRange;
import input.VisualTransform;
import runtime.Composer;
import runtime.ComposerEmpty;
import scrolling.ViewRequester;
import text.FontFamilyHolder;
import text.ParagraphList;
import text.TextRangeUtils;
import textui.SelectionManager;
import ui.ModifierChain;
import ui.ModifierCompanion;
import ui.ModifierFactory;

public final class ScreenContent implements BinaryAction {
    public final FieldLayoutState state;
    public final FontFamilyHolder textStyle;
    public final int minLines;
    public final int maxLines;
    public final ScrollerPosition editState;
    public final TextRange selection;
    public final VisualTransform layoutResult;
    public final ModifierChain leadingIcon;
    public final ModifierChain trailingIcon;
    public final ModifierChain placeholder;
    public final ModifierChain label;
    public final ViewRequester colors;
    public final SelectionManager keyboardOptions;
    public final boolean singleLine;
    public final boolean enabled;
    public final ValueCallback interactionSource;
    public final OffsetClamp offsetMapper;
    public final unit.ScreenDensity density;

    public ScreenContent(FieldLayoutState state, FontFamilyHolder textStyle, int minLines, int maxLines, ScrollerPosition editState, TextRange selection, VisualTransform layoutResult, ModifierChain leadingIcon, ModifierChain trailingIcon, ModifierChain placeholder, ModifierChain label, ViewRequester colors, SelectionManager keyboardOptions, boolean singleLine, boolean enabled, ValueCallback interactionSource, OffsetClamp offsetMapper, unit.ScreenDensity density) {
        this.state = state;
        this.textStyle = textStyle;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.editState = editState;
        this.selection = selection;
        this.layoutResult = layoutResult;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.label = label;
        this.colors = colors;
        this.keyboardOptions = keyboardOptions;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.offsetMapper = offsetMapper;
        this.density = density;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int intValue = ((Number) o2).intValue();
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            FieldLayoutState state = this.state;
            // The padding value is read from state on each pass that executes.
            float paddingDp = ((unit.DpValue) state.paddingState.getValue()).value;
            ModifierChain padded = androidx.compose.foundation.layout.d_2.e(ModifierCompanion.INSTANCE, paddingDp, 0.0F, 2);
            int minLines = this.minLines;
            int maxLines = this.maxLines;
            FontFamilyHolder textStyle = this.textStyle;
            // minLines is used only here; InnerFieldContent below receives maxLines but not
            // minLines.
            ModifierChain withText = ModifierFactory.attach(padded, new LineLimitModifier(minLines, maxLines, textStyle));
            boolean changed = composer.changedInstance(state);
            Object nextProperty = composer.rememberedValue();
            // The WorkTaskRunnable is remembered per state instance and rebuilt only on the first
            // pass or when a different state instance arrives, so the scroll modifier gets the
            // same action between those points.
            if (changed || nextProperty == ComposerEmpty.EMPTY) {
                nextProperty = new WorkTaskRunnable(19, state);
                composer.updateRememberedValue(nextProperty);
            }
            Action action = (Action) nextProperty;
            ScrollerPosition editState = this.editState;
            gestures.ScrollOrientation editMode = (gestures.ScrollOrientation) editState.orientation.getValue();
            TextRange selection = this.selection;
            // The range holds start in the high 32 bits and end in the low 32 bits, which is how
            // the shifts and mask below unpack it.
            long range = selection.range;
            int sentinel = TextRangeUtils.DEFAULT_OFFSET;
            // Follow the selection edge that moved since the previous pass.
            int start = (int) (range >> 32);
            long lastRange = editState.previousSelection;
            // Example: previous (2,5) and current (2,8) match on start, so the end 8 is followed.
            // Current (4,5) differs on start, so 4 is followed. If both edges match,
            // TextRangeUtils.min(range) is used.
            if (start == (int) (lastRange >> 32)) {
                start = (int) (range & 0xffffffffL);
                if (start == (int) (lastRange & 0xffffffffL)) {
                    start = TextRangeUtils.min(range);
                }
            }
            // Stored only after the comparison; writing it first would make both edges always
            // match.
            editState.previousSelection = selection.range;
            ParagraphList paragraphs = selection.text;
            input.TransformResult layout = TextRenderer.transform(this.layoutResult, paragraphs);
            ModifierChain handles;
            // Ordinal 0 selects VerticalScrollModifier and ordinal 1 selects
            // HorizontalScrollModifier; any other ordinal throws NoBranchMatchedException.
            int ordinal = editMode.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new errors.NoBranchMatchedException();
                }
                handles = new HorizontalScrollModifier(editState, start, layout, action);
            } else {
                handles = new VerticalScrollModifier(editState, start, layout, action);
            }
            // The chain order is withText, handles, leading icon, trailing icon, then a
            // StyleModifier attached after them, then placeholder and label. The whole chain is
            // passed with colors into bringIntoView.
            ModifierChain bringIntoView = androidx.compose.foundation.relocation.a_2.a(ModifierFactory.attach(base.CoroutineContextUtils.wrap(withText).then(handles).then(this.leadingIcon).then(this.trailingIcon), new layout.StyleModifier(2, textStyle)).then(this.placeholder).then(this.label), this.colors);
            unit.ScreenDensity density = this.density;
            SelectionManager keyboardOptions = this.keyboardOptions;
            boolean singleLine = this.singleLine;
            boolean enabled = this.enabled;
            ValueCallback interactionSource = this.interactionSource;
            OffsetClamp offsetMapper = this.offsetMapper;
            // The fixed key 1412697320 identifies the InnerFieldContent lambda. The 48 passed to
            // composeRoot is fixed rather than derived from intValue.
            LayoutHelpers.composeRoot(bringIntoView, lambdas.ComposableLambdas.create(1412697320, new InnerFieldContent(keyboardOptions, state, singleLine, enabled, interactionSource, selection, offsetMapper, density, maxLines), composer), composer, 48);
        } else {
            // When shouldExecute returns false, nothing is rebuilt and previousSelection is left
            // unchanged.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
