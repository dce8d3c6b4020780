/*
 * Runs a one-argument callback whose branch is chosen by kind: kind 0 stores an attached
 * TraversalNode, kind 1 stores the first eligible CandidateNode, and any other kind stores every
 * TargetNode it gets. It returns false only after kind 0 stores a node; every other path returns
 * true.
 */
package ui.callbacks

import candidates.CandidateNode
import functions.OneArgLambda
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import targets.TargetNode
import uicore.AttachableNode
import uinode.TraversalNode

/** Single-argument callback that stores a matching argument into a shared reference. */
class FieldAssigner(
    @JvmField val target: Ref.ObjectRef<Any?>,
    @JvmField val kind: Int,
) : Lambda<Any>(1), OneArgLambda {

    override fun invoke(argument: Any?): Any = when (kind) {
        0 -> {
            val asset = argument as TraversalNode
            if ((asset as AttachableNode).node.isAttached) {
                target.element = asset
                false
            } else {
                true
            }
        }
        1 -> {
            val category = argument as CandidateNode
            val combined = target.element
            // Only the first eligible candidate is stored; once the reference is non-null, later
            // candidates leave it unchanged.
            if (combined == null && category.eligible) {
                target.element = category
            } else if (combined != null) {
                category.javaClass
            }
            true
        }
        else -> {
            val input = argument as TargetNode
            target.element = input
            true
        }
    }
}
