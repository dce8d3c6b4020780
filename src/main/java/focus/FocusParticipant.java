/*
 * Marker type for delegatable nodes a FocusRequester collects and searches.
 */
package focus;

import node.DelegatableNode;

public interface FocusParticipant extends DelegatableNode {
}
