/*
 * Hands the field body to a content callback. When shouldExecute allows, it wraps a new
 * ScreenContent carrying every captured setting in a composable lambda, then calls content with
 * that lambda, the composer and the flags value 6. Otherwise it skips the group. Its fields mirror
 * ScreenContent's constructor with content added; style and composition are passed on as
 * ScreenContent's textStyle and layoutResult.
 */
package app.text.selection;

import core.Unit;
import functions.BinaryAction;
import functions.ComposableContent;
import functions.ValueCallback;
import input.TextRange;
import input.VisualTransform;
import lambdas.DocumentContent;
import runtime.Composer;
import scrolling.ViewRequester;
import text.FontFamilyHolder;
import textui.SelectionManager;
import ui.ModifierChain;

public final class ScreenContentWrapper implements BinaryAction {
    public final ComposableContent content;
    public final FieldLayoutState state;
    public final FontFamilyHolder style;
    public final int minLines;
    public final int maxLines;
    public final ScrollerPosition editState;
    public final TextRange selection;
    public final VisualTransform composition;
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

    public ScreenContentWrapper(ComposableContent content, FieldLayoutState state, FontFamilyHolder style, int minLines, int maxLines, ScrollerPosition editState, TextRange selection, VisualTransform composition, ModifierChain leadingIcon, ModifierChain trailingIcon, ModifierChain placeholder, ModifierChain label, ViewRequester colors, SelectionManager keyboardOptions, boolean singleLine, boolean enabled, ValueCallback interactionSource, OffsetClamp offsetMapper, unit.ScreenDensity density) {
        this.content = content;
        this.state = state;
        this.style = style;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.editState = editState;
        this.selection = selection;
        this.composition = composition;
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
        // Passes bit 0 and whether the low two bits differ from 2; for example, flags 2 skip the
        // group and flags 3 run it.
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            // A new ScreenContent is built on every executing pass, so it always carries the
            // values captured in this wrapper.
            DocumentContent documentContent = lambdas.ComposableLambdas.create(-44346382, new ScreenContent(state, style, minLines, maxLines, editState, selection, composition, leadingIcon, trailingIcon, placeholder, label, colors, keyboardOptions, singleLine, enabled, interactionSource, offsetMapper, density), composer);
            // 6 sets bits 1 and 2. If content is a ContentSlotFactory in mode 1 or 2, the nonzero
            // mask 6 skips its changedInstance check, and it forwards 6 & 0xe = 6 to the body.
            Integer flags = 6;
            content.invoke(documentContent, composer, flags);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
