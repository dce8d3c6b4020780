/*
 * Delegatable node notified of handwriting state changes through onHandwritingState.
 */
package focus;

import node.DelegatableNode;

public interface HandwritingListener extends DelegatableNode {
    void onHandwritingState(NodeStatus nodeState);
}
