/*
 * Runs a bound-receiver action picked by kind, casting the receiver to the view model, controller
 * or view that branch needs. The view-model branches first set a loading, generating or refining
 * flag through a compareAndSet retry loop, then launch a coroutine in viewModelScope, so the flag
 * is set before the coroutine starts. Branches 13, 14 and 16 return a value and all others return
 * Unit. Branch 15 flushes pending focus changes: listeners on the active target's ancestor path
 * get focus states, the other pending listeners become inactive, and the pending sets are cleared.
 */
package app.draft

import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import app.auth2.LoginViewModel
import capturecompat.CaptureSessionWrapper
import checks.Checks
import content.ContentController
import core.Dispatcher
import editor.EditorViewModel
import focus.FocusEventListener
import focus.FocusInvalidator
import focus.FocusStatus
import focus.MergeJoin
import app.guide.ui.StepController
import app.guide.ui.StoreSyncJob
import jobs.Editor
import kotlinx.coroutines.launch
import modifier.ChainNode
import node.LayoutElement
import node.NodeUtils
import paper.GenerationTask
import app.draft3.GenerationViewModel
import app.draft3.MakalahViewModel
import sessioncompat.ReferenceSkipper
import tasks.BackgroundTask
import ui.TopLevelAction
import viewcompat.ViewApi30
import widget.FocusableElement

/**
 * The parameters go to the superclass in the order arity, flags, owner, receiver, name, signature;
 * only kind is kept here, to pick the branch.
 */
class ReferenceInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.i(arity, flags, owner, receiver, name, signature), Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val vm = receiver as DraftViewModel
                val flow = vm.state
                // Nothing happens without a selection or when the trimmed prompt is shorter than
                // two characters; for example " a " trims to "a" and returns before any state
                // change.
                val selected = flow.value.selected ?: return Unit
                val curhat = flow.value.sigma.prompt.trim()
                if (curhat.length < 2) return Unit
                while (true) {
                    val old = flow.value
                    // Sets loading and clears the earlier error, retrying compareAndSet until it
                    // applies to the latest value.
                    if (flow.compareAndSet(old, old.copy(sigma = old.sigma.copy(loading = true, error = null)))) break
                }
                vm.viewModelScope.launch(block = Editor(vm, selected, curhat, null, 4))
            }
            1 -> {
                val flow = (receiver as DraftViewModel).state
                while (true) {
                    val old = flow.value
                    // Clears the selection together with the sigma run and error in one atomic
                    // update.
                    if (flow.compareAndSet(old, old.copy(selected = null, sigma = old.sigma.copy(run = null, error = null)))) break
                }
            }
            2 -> {
                (receiver as DraftViewModel).reload()
            }
            3 -> {
                (receiver as Dispatcher).dispatch()
            }
            4 -> {
                (receiver as Dispatcher).dispatch()
            }
            5 -> {
                val vm = receiver as EditorViewModel
                val flow = vm.state
                // Returns without change when there is no current run; otherwise the run's id goes
                // to the BackgroundTask.
                val runId = flow.value.sigma.run?.id ?: return Unit
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(sigma = old.sigma.copy(loading = true)))) break
                }
                vm.viewModelScope.launch(block = BackgroundTask(vm, runId, null, 8))
            }
            6 -> {
                val vm = receiver as EditorViewModel
                val flow = vm.state
                val selected = flow.value.selected ?: return Unit
                val instruction = flow.value.sigma.prompt.trim()
                // The same two-character minimum as branch 0 applies to the trimmed instruction.
                if (instruction.length < 2) return Unit
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(sigma = old.sigma.copy(loading = true, error = null)))) break
                }
                vm.viewModelScope.launch(block = Editor(vm, selected, instruction, null, 8))
            }
            7 -> {
                val flow = (receiver as EditorViewModel).state
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(selected = null))) break
                }
            }
            8 -> {
                val vm = receiver as MakalahViewModel
                val flow = vm.stateFlow
                // current is read before isGenerating is set, so GenerationTask receives the state
                // as it was before this update.
                val current = flow.value
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(isGenerating = true, error = null))) break
                }
                vm.viewModelScope.launch(block = GenerationTask(vm, current, null, 0))
            }
            9 -> {
                val vm = receiver as MakalahViewModel
                val flow = vm.stateFlow
                val current = flow.value
                while (true) {
                    val old = flow.value
                    // Like branch 8, but it sets isRefining and passes 1 as the task's last
                    // argument.
                    if (flow.compareAndSet(old, old.copy(isRefining = true))) break
                }
                vm.viewModelScope.launch(block = GenerationTask(vm, current, null, 1))
            }
            10 -> {
                (receiver as GenerationViewModel).restartGeneration()
            }
            11 -> {
                (receiver as ContentController).onContentChanged()
            }
            12 -> {
                val mutableState = (receiver as ContentController).state
                mutableState.value = false
            }
            13 -> {
                val containerView = receiver as View
                // On API 30 and above the view is prepared first; a capture session is looked up
                // only from API 29, and null comes back on lower APIs or when no session id is
                // found.
                if (Build.VERSION.SDK_INT >= 30) ViewApi30.prepare(containerView)
                if (Build.VERSION.SDK_INT >= 29) {
                    val contentId = ReferenceSkipper.sessionOf(containerView)
                    if (contentId != null) return CaptureSessionWrapper(contentId, containerView)
                }
                return null
            }
            14 -> {
                return (receiver as TopLevelAction).perform()
            }
            15 -> {
                val invalidator = receiver as FocusInvalidator
                val targets = invalidator.pendingInvalidations
                val events = invalidator.pendingExits
                val owner = invalidator.owner
                val active = owner.activeTarget
                val inactive = FocusStatus.Inactive
                if (active == null) {
                    // No active target: every pending event node is told it is inactive
                    val elements = events.elements
                    val metadata = events.metadata
                    // lastIndex is the last metadata word to check; with fewer than two words it
                    // is negative and the sweep is skipped.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var slots = metadata[index]
                            // Only groups of eight slots that hold entries are visited
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For each word before lastIndex, count is 8; at lastIndex,
                                // (0).inv() is -1 and ushr 31 gives 1, so count is 7 and the loop
                                // ends after that word.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A low byte under 128 marks the element at index*8+slot as a
                                    // listener to notify; shifting by 8 moves to the next slot's
                                    // byte.
                                    if ((slots and 0xffL) < 128L) {
                                        (elements[(index shl 3) + slot] as FocusEventListener).onFocusEvent(inactive)
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) break
                            }
                            if (index == lastIndex) break
                            index++
                        }
                    }
                } else if (active.isAttached) {
                    // A pending invalidation of the active target is applied before its focus
                    // state is read.
                    if (targets.contains(active)) active.invalidateFocus()
                    val activeState = active.focusState()
                    // The active target passed isAttached, but its node must also be attached
                    // before its ancestors are walked.
                    if (!active.node.isAttached) Checks.illegalState("visitAncestors called on an unattached node")
                    // Walk up from the active target; the nearest focus ancestor gets its state, higher ones ActiveParent
                    var node: ChainNode? = active.node
                    var layoutElement: LayoutElement? = NodeUtils.requireLayoutNode(active)
                    var focusDepth = 0
                    while (layoutElement != null) {
                        // Layout elements whose chain head aggregate kind set has no bit of 0x1400
                        // are skipped without visiting their nodes.
                        if ((layoutElement.chain.head.aggregateChildKindSet and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet = node.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    // focusDepth counts the nodes with bit 0x400 seen so far; a
                                    // pending listener at depth 0 or 1 gets activeState, and one
                                    // reached at depth 2 or more gets ActiveParent.
                                    if ((kindSet and 0x400) != 0) focusDepth++
                                    if (node is FocusEventListener && events.contains(node)) {
                                        if (focusDepth <= 1) {
                                            node.onFocusEvent(activeState)
                                        } else {
                                            node.onFocusEvent(FocusStatus.ActiveParent)
                                        }
                                        // Removing handled listeners keeps the sweep below from
                                        // marking them inactive.
                                        events.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        layoutElement = layoutElement.parentElement()
                        // The walk continues from the tail of the parent element's chain; a null
                        // parent ends both loops.
                        node = layoutElement?.chain?.tail
                    }
                    // Event nodes not reached above become inactive
                    val elements = events.elements
                    val metadata = events.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var slots = metadata[index]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((slots and 0xffL) < 128L) {
                                        (elements[(index shl 3) + slot] as FocusEventListener).onFocusEvent(inactive)
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) break
                            }
                            if (index == lastIndex) break
                            index++
                        }
                    }
                }
                // Focus ownership is reset when no target is active or the root target's state is
                // Inactive.
                if (owner.activeTarget == null || owner.rootTarget.focusState() == inactive) {
                    owner.reset()
                }
                // The pending sets and the invalidated flag are cleared last, so the next
                // invalidation starts from empty sets.
                targets.clear()
                events.clear()
                invalidator.invalidated = false
            }
            16 -> {
                return MergeJoin.resolve((receiver as FocusableElement).focusTarget)
            }
            17 -> {
                (receiver as StepController).open()
            }
            18 -> {
                val sc = receiver as StepController
                // Hides the controller, then launches StoreSyncJob with 0 on the controller's own
                // scope.
                sc.visible.value = false
                sc.scope.launch(block = StoreSyncJob(sc, null, 0))
            }
            19 -> {
                (receiver as StepController).close()
            }
            20 -> {
                val controller = receiver as StepController
                // Clears the selection, then launches StoreSyncJob with 4; branch 21 does the
                // same.
                controller.select(null)
                controller.scope.launch(block = StoreSyncJob(controller, null, 4))
            }
            21 -> {
                val controller = receiver as StepController
                controller.select(null)
                controller.scope.launch(block = StoreSyncJob(controller, null, 4))
            }
            22 -> {
                (receiver as StepController).close()
            }
            23 -> {
                (receiver as LoginViewModel).submitCode()
            }
            24 -> {
                (receiver as LoginViewModel).reset()
            }
            else -> {
                (receiver as LoginViewModel).submitEmail()
            }
        }
        return Unit
    }
}
