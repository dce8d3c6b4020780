/*
 * Recomposes DraftUiState.render with the captured store, modifier and start offset, always
 * passing updateChangedFlags(1) as the flags. The second invoke argument is ignored.
 */
package app.text.selection;

import core.Unit;
import functions.BinaryAction;
import runtime.ComposeHelper;
import runtime.Composer;
import textui.SelectionStore;
import ui.ModifierChain;

public final class SelectionEffectAction implements BinaryAction {
    public final SelectionStore store;
    public final ModifierChain modifier;
    public final long startOffset;

    /**
     * The trailing int x is accepted but not stored.
     */
    public SelectionEffectAction(SelectionStore store, ModifierChain modifier, long startOffset, int x) {
        this.store = store;
        this.modifier = modifier;
        this.startOffset = startOffset;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int flags = ComposeHelper.updateChangedFlags(1);
        DraftUiState.render(store, modifier, startOffset, composer, flags);
        return Unit.INSTANCE;
    }
}
