/*
 * Adds itself to its requester's focus targets on attach and removes itself on detach;
 * focusRequester must be set before attach.
 */
package focus;

import modifier.ModifierNode;

public final class FocusRequesterNode extends ModifierNode implements FocusParticipant {
    public FocusRequester focusRequester;

    @Override
    public final void onAttach() {
        this.focusRequester.focusTargets.add(this);
    }

    @Override
    public final void onDetach() {
        this.focusRequester.focusTargets.remove(this);
    }
}
