/*
 * Queues one deferred call to this object's invalidateNodes method on the node owner's pending
 * callback list. A flag keeps repeated requests from adding it again. The instance also holds new
 * sets for pending exits and pending invalidations.
 */
package focus;

import app.draft.ReferenceInvoker;

import collection.ObjectList;
import collection.ObjectSet;
import collection.ObjectSets;

import platform.NodeOwner;

public final class FocusInvalidator {
    public final NodeChain focusTarget;
    public final NodeOwner owner;
    public final ObjectSet pendingExits;
    public final ObjectSet pendingInvalidations;
    public boolean invalidated;

    public FocusInvalidator(NodeChain focusTarget, NodeOwner owner) {
        this.focusTarget = focusTarget;
        this.owner = owner;
        ObjectSet emptySet = ObjectSets.empty;
        this.pendingInvalidations = new ObjectSet();
        this.pendingExits = new ObjectSet();
    }

    public final void scheduleInvalidation() {
        if (this.invalidated) {
            return;
        }
        // The invoker refers to invalidateNodes on this instance by name and descriptor.
        ReferenceInvoker referenceInvoker = new ReferenceInvoker(0, this, FocusInvalidator.class, "invalidateNodes", "invalidateNodes()V", 0, 15);
        ObjectList callbacks = this.owner.pendingCallbacks;
        // indexOf keeps an already queued entry from being added twice.
        if (callbacks.indexOf(referenceInvoker) < 0) {
            callbacks.add(referenceInvoker);
        }
        this.invalidated = true;
    }
}
