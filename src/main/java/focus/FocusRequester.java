/*
 * Searches below every node registered with a requester for a focus target and offers it to a
 * callback. FocusRequesterNode adds itself to focusTargets on attach and removes itself on detach.
 * searchFocusTargets rejects the Cancel and Default sentinels, then walks each entry's modifier
 * tree depth-first with an explicit stack. Each walk ends at the first target accepted by the
 * callback or by the child search, but the loop still goes on to the remaining entries.
 */
package focus;

import kotlin.jvm.functions.Function1;

import modifier.ModifierNode;

import node.DelegatingNode;
import node.NodeUtils;

import runtime.ObjectVector;

import util.Preconditions;

public final class FocusRequester {
    /**
     * Sentinel instances are matched by identity; searchFocusTargets throws for Cancel and Default
     * but does not check Fallback.
     */
    public static final FocusRequester Cancel = new FocusRequester();
    public static final FocusRequester Default = new FocusRequester();
    public static final FocusRequester Fallback = new FocusRequester();
    /**
     * Participants registered by FocusRequesterNode on attach, in the order they attached.
     */
    public final ObjectVector focusTargets = new ObjectVector(new FocusParticipant[16]);

    public static void requestDefaultFocus(FocusRequester focusRequester) {
        // getClass() throws NullPointerException for a null requester before the search starts;
        // the search result is discarded.
        focusRequester.getClass();
        focusRequester.searchFocusTargets(new FocusCallback(1, 3));
    }

    public final boolean searchFocusTargets(Function1 onFound) {
        boolean z;
        if (this == Cancel) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        }
        if (this == Default) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        }
        ObjectVector targets = this.focusTargets;
        int i = targets.size;
        // With nothing registered, a warning is printed and false is returned instead of throwing.
        if (i == 0) {
            System.out.println((Object) ("FocusRelatedWarning: \n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n"));
            return false;
        }
        Object[] focusParticipantArr = targets.content;
        int i2 = 0;
        z = false;
        while (true) {
            if (i2 >= i) {
                break;
            }
            // Each participant is assumed to be a ModifierNode; the cast fails otherwise.
            ModifierNode focusTarget = (ModifierNode) (FocusParticipant) focusParticipantArr[i2];
            if (!focusTarget.node.attached) {
                Preconditions.illegalState("visitChildren called on an unattached node");
            }
            // Depth-first walk below this target; kind bit 1024 marks nodes that may hold focus targets.
            ObjectVector axisRange = new ObjectVector(new ModifierNode[16]);
            // A node with no child seeds the stack through NodeUtils.addChildren; otherwise only
            // that child is pushed.
            ModifierNode start = focusTarget.node;
            ModifierNode firstChild = start.child;
            if (firstChild == null) {
                NodeUtils.addChildren(axisRange, start);
            } else {
                axisRange.add(firstChild);
            }
            search:
            while (axisRange.size != 0) {
                ModifierNode branch = (ModifierNode) axisRange.removeAt(axisRange.size - 1);
                // Without bit 1024 in the aggregate mask, this branch's chain is not scanned and
                // the search moves on to its children.
                if ((branch.aggregateChildKindSet & 1024) == 0) {
                    NodeUtils.addChildren(axisRange, branch);
                } else {
                    ModifierNode current = branch;
                    while (current != null) {
                        // Only the first node in the chain that carries the bit is examined; the
                        // break below then ends work on this branch without pushing its children.
                        if ((current.kindSet & 1024) != 0) {
                            ObjectVector focusNodeParent = null;
                            while (current != null) {
                                if (current instanceof FocusTarget) {
                                    FocusTarget focusNode = (FocusTarget) current;
                                    // A focusable target is judged by onFound; otherwise
                                    // FocusTraversal.searchChildren searches below it with the
                                    // same callback.
                                    boolean found = focusNode.focusProperties().canFocus
                                            ? ((Boolean) onFound.invoke(focusNode)).booleanValue()
                                            : FocusTraversal.searchChildren(focusNode, 7, onFound);
                                    if (found) {
                                        z = true;
                                        // This leaves only the current participant's walk; z stays
                                        // true and later participants are still searched, so
                                        // onFound may accept more than once.
                                        break search;
                                    }
                                } else if ((current.kindSet & 1024) != 0 && (current instanceof DelegatingNode)) {
                                    int i3 = 0;
                                    // Delegates are linked through child. For flagged delegates A
                                    // and C, A becomes current; on reaching C, both A and C go
                                    // onto focusNodeParent and current is cleared, so the pop
                                    // below resumes from them.
                                    for (ModifierNode delegate = ((DelegatingNode) current).delegateHead; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindSet & 1024) != 0) {
                                            i3++;
                                            if (i3 == 1) {
                                                current = delegate;
                                            } else {
                                                if (focusNodeParent == null) {
                                                    focusNodeParent = new ObjectVector(new ModifierNode[16]);
                                                }
                                                if (current != null) {
                                                    focusNodeParent.add(current);
                                                    current = null;
                                                }
                                                focusNodeParent.add(delegate);
                                            }
                                        }
                                    }
                                    // A single flagged delegate is entered directly without
                                    // touching the stack.
                                    if (i3 == 1) {
                                        continue;
                                    }
                                }
                                // Reached for a rejected target, a node that is not a flagged
                                // delegating node, or a delegating node with zero or several
                                // flagged delegates; the next node comes from the pending stack.
                                current = NodeUtils.pop(focusNodeParent);
                            }
                            break;
                        } else {
                            current = current.child;
                        }
                    }
                }
            }
            i2++;
        }
        return z;
    }
}
