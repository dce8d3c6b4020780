/*
 * Routes pointer input for handwriting through a delegated SuspendingPointerInputNode, records
 * whether handwriting is active, and reports a touch bounds expansion in pixels. The constructor
 * builds the input node with a PointerHandlerDispatcher bound to this node and registers it
 * through delegate. evaluate and onCancelPointerInput only forward to that node.
 */
package handwriting;

import app.gesture.PointerHandlerDispatcher;

import focus.FocusParticipant;
import focus.HandwritingListener;
import focus.NodeStatus;

import kotlin.jvm.functions.Function0;

import node.DelegatingNode;
import node.EdgeInsets;
import node.EditorStateCopier;
import node.NodeUtils;
import node.PointerInputNode;
import node.TouchBounds;

import pointer.PointerEvent;
import pointer.PointerEventPass;
import pointer.PointerEvents;
import pointer.SuspendingPointerInputNode;

import unit.Density;

public final class HandwritingNode extends DelegatingNode implements PointerInputNode, HandwritingListener, FocusParticipant {
    /**
     * Mirrors isActive of the last state passed to onHandwritingState; it stays false until the
     * first call.
     */
    public boolean handwritingActive;
    public final SuspendingPointerInputNode pointerInput;
    public Function0 onHandwritingEvent;

    public HandwritingNode(Function0 onHandwritingEvent) {
        this.onHandwritingEvent = onHandwritingEvent;
        PointerEvent emptyEvent = PointerEvents.empty;
        SuspendingPointerInputNode inputNode = new SuspendingPointerInputNode(null, null, new PointerHandlerDispatcher(2, this));
        // The same instance is both delegated to and kept in pointerInput, so forwarded events and
        // cancels reach the delegated node.
        delegate(inputNode);
        this.pointerInput = inputNode;
    }

    @Override
    public final void evaluate(PointerEvent pointerEvent, PointerEventPass pass, long bounds) {
        pointerInput.evaluate(pointerEvent, pass, bounds);
    }

    @Override
    public final void onHandwritingState(NodeStatus nodeState) {
        this.handwritingActive = nodeState.isActive();
    }

    @Override
    public final void onCancelPointerInput() {
        this.pointerInput.onCancelPointerInput();
    }

    // Packs the handwriting bounds expansion, converted to pixels, into a single long.
    @Override
    public final long touchBoundsExpansion() {
        EdgeInsets insets = androidx.compose.foundation.text.handwriting.HandwritingDefaults.boundsExpansion;
        // The density comes from this node's layout node. Each inset is rounded to pixels
        // separately and passed to TouchBounds.pack in left, top, right, bottom order.
        Density density = NodeUtils.requireLayoutNode(this).density;
        insets.getClass();
        int defaultValue = EditorStateCopier.defaultValue;
        return TouchBounds.pack(density.roundToPx(insets.left), density.roundToPx(insets.top), density.roundToPx(insets.right), density.roundToPx(insets.bottom));
    }
}
