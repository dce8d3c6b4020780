/*
 * Provides three shared instances of one three-argument composable callback, with behavior picked
 * by mode. Mode 0 extends a modifier chain with a SelectionBackgroundDrawer that is remembered
 * across passes and rebuilt only when the selection color changes. Modes 1 and 2 run identical
 * code: they invoke a content lambda with the composer, or skip its group.
 */
package app.text.selection;

import core.Unit;
import functions.BinaryAction;
import functions.ComposableContent;
import functions.ValueCallback;
import runtime.Composer;
import runtime.ComposerEmpty;
import ui.ModifierChain;
import ui.ModifierCompanion;

public final class ContentSlotFactory implements ComposableContent {
    public static final ContentSlotFactory SELECTION_BACKGROUND = new ContentSlotFactory(0);
    public static final ContentSlotFactory CONTENT_SLOT = new ContentSlotFactory(1);
    public static final ContentSlotFactory SECONDARY_CONTENT_SLOT = new ContentSlotFactory(2);
    public final int mode;

    public ContentSlotFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (mode) {
            case 0: {
                ModifierChain chain = (ModifierChain) arg0;
                Composer composer = (Composer) arg1;
                // The replace group with a fixed key scopes the remembered slot, so
                // rememberedValue reads the same slot on each pass; end(false) closes the group
                // before the method returns.
                composer.startReplaceGroup(-2126899193);
                long color = ((textui.SelectionColors) composer.consume(textui.SelectionLocals.LOCAL_SELECTION_COLORS)).color;
                boolean changed = composer.changed(color);
                Object prop = composer.rememberedValue();
                // Builds a drawer on the first pass, when the slot holds EMPTY, or when the color
                // differs from the last pass; otherwise the stored drawer is reused.
                if (changed || prop == ComposerEmpty.EMPTY) {
                    prop = new SelectionBackgroundDrawer(0, color);
                    composer.updateRememberedValue(prop);
                }
                ValueCallback callback = (ValueCallback) prop;
                ModifierChain result = chain.then(androidx.compose.ui.draw.a_2.b(ModifierCompanion.INSTANCE, callback));
                composer.end(false);
                return result;
            }
            case 1: {
                BinaryAction content = (BinaryAction) arg0;
                Composer composer = (Composer) arg1;
                int intValue = ((Number) arg2).intValue();
                // When bits 1–2 (mask 6) are both clear, the caller has not said whether content
                // changed, so it is computed here: 4 if the instance changed, 2 if it did not.
                if ((intValue & 6) == 0) {
                    intValue |= composer.changedInstance(content) ? 4 : 2;
                }
                // Mask 0x13 keeps bits 0, 1 and 4. The second argument is false only when those
                // bits equal 18; for example, 18 gives false and 20 gives true.
                if (composer.shouldExecute(intValue & 1, (intValue & 0x13) != 18)) {
                    // Only bits 1–3 are passed on; for example, 0x16 becomes 6.
                    content.invoke(composer, intValue & 0xe);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same code as mode 1.
            default: {
                BinaryAction content = (BinaryAction) arg0;
                Composer composer = (Composer) arg1;
                int intValue = ((Number) arg2).intValue();
                if ((intValue & 6) == 0) {
                    intValue |= composer.changedInstance(content) ? 4 : 2;
                }
                if (composer.shouldExecute(intValue & 1, (intValue & 0x13) != 18)) {
                    content.invoke(composer, intValue & 0xe);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
