/*
 * Undoes a registration when disposed: the integer kind picks which removal runs, and target and
 * argument are the two objects that removal needs, such as a registry and the entry to drop from
 * it, or a context and the callbacks to unregister. Each kind expects specific types for target
 * and argument, and a mismatch fails with a ClassCastException when dispose runs.
 */
package app.dispatch

import android.content.Context
import android.view.View
import animation.DeferredAnimation
import animation.DeferredAnimationData
import animation.InfiniteAnimationState
import animation.InfiniteTransition
import animation.Transition
import animation.TransitionAnimationState
import compat.ViewCompatHelper
import compat.ViewInsetsApi
import interaction.DragStart
import interaction.DragStop
import interaction.InteractionSource
import material.CallbackRegistry
import navhost.EntryObserver
import navhost.Navigator
import navigation.BackStackEntry
import observer.EffectObserver
import platform.ResourceCacheCallbacks
import platform.VectorCacheCallbacks
import progress.StepTracker
import registry.ObserverRegistry
import runtime.DisposableResult
import runtime.MutableState
import runtime.ObservedState

class CleanupHandle(val kind: Int, val target: Any?, val argument: Any?) : DisposableResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> {
                // Kind 0 is reference counted: each dispose lowers accessCount, and only the call
                // that brings it to zero clears the view's insets listener and insets animation
                // callback and detaches the attach-state listener. Example: two handles sharing
                // one holder at count 2 leave the view wired after the first dispose.
                val listener = target as InsetsHolder
                val view = argument as View
                listener.accessCount--
                if (listener.accessCount == 0) {
                    ViewCompatHelper.reflectedField
                    ViewInsetsApi.setInsetsListener(view, null)
                    ViewCompatHelper.setInsetsAnimationCallback(view, null)
                    view.removeOnAttachStateChangeListener(listener.attachListener)
                }
            }
            1 -> (target as ObserverRegistry).entries.remove(argument)
            2 -> (target as BackStackEntry).lifecycleHolder.registry.removeObserver(argument as EntryObserver)
            3 -> {
                // The back stack list is read when dispose runs, not when the handle was made, and
                // every entry in it is marked transition complete on the navigator's state.
                val entries = (target as ObservedState<*>).value as List<BackStackEntry>
                for (entry in entries) {
                    (argument as Navigator).state().markTransitionComplete(entry)
                }
            }
            4 -> {
                val box = target as MutableState<DragStart?>
                // Only an active drag is ended: its DragStart is wrapped in a DragStop, emitted
                // when a source exists, and the box is cleared to null either way. With no drag in
                // progress nothing happens.
                val currentDrag = box.value
                if (currentDrag != null) {
                    val stop = DragStop(currentDrag)
                    val source = argument as InteractionSource?
                    if (source != null) {
                        source.tryEmit(stop)
                    }
                    box.value = null
                }
            }
            5 -> (target as CallbackRegistry).callbacks.remove(argument as Function1<*, *>)
            6 -> (target as Context).applicationContext.unregisterComponentCallbacks(argument as VectorCacheCallbacks)
            7 -> (target as Context).applicationContext.unregisterComponentCallbacks(argument as ResourceCacheCallbacks)
            8 -> (target as InfiniteTransition).animations.remove(argument as InfiniteAnimationState)
            9 -> (target as Transition).childTransitions.remove(argument as Transition)
            10 -> {
                val state = target as Transition
                val nav = argument as DeferredAnimation
                // When the deferred animation has no data yet, there is no animation to remove and
                // the transition is left unchanged.
                val configValue = nav.data.value as DeferredAnimationData?
                if (configValue != null) {
                    state.animations.remove(configValue.animation)
                }
            }
            11 -> (target as Transition).animations.remove(argument as TransitionAnimationState)
            12 -> (target as StepTracker).steps.remove(argument as String)
            else -> (target as androidx.lifecycle.u_2).i().f(argument as EffectObserver)
        }
    }
}
