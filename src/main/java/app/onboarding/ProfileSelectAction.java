/*
 * Responds to an action with one of two paths, chosen by the enabled flag fixed at construction.
 * When enabled is true it writes "profile" into the shared state. Otherwise it passes a PagerBlock
 * built around the pager controller to CoroutineDelay.launch in the given scope.
 */
package app.onboarding;

import core.Unit;
import coroutines.CoroutineDelay;
import coroutines.CoroutineScope;
import functions.Action;
import pager.PagerBlock;
import pager.PagerController;
import runtime.MutableState2;

public final class ProfileSelectAction implements Action {
    public final boolean enabled;
    public final CoroutineScope scope;
    public final MutableState2 state;
    public final PagerController nav;

    public ProfileSelectAction(boolean enabled, CoroutineScope scope, MutableState2 state, PagerController nav) {
        this.enabled = enabled;
        this.scope = scope;
        this.state = state;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        if (enabled) {
            // Only this path writes state; the other path leaves state untouched and works through
            // nav instead.
            state.setValue("profile");
        } else {
            PagerBlock navigation = new PagerBlock(nav, null, 3);
            CoroutineDelay.launch(scope, null, null, navigation, 3);
        }
        return Unit.INSTANCE;
    }
}
