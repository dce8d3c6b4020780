/*
 * Implements a single suspend function type whose body is chosen by the integer kind fixed at
 * construction. Each branch of invoke casts the captured value to the type that branch expects and
 * suspends on it, so a captured value of the wrong type fails with ClassCastException only when
 * invoke runs. Only kind 16 reads the receiver, and only kind 1 reads index. Kind 17 returns the
 * coroutineScope result, and kind 12 loops until cancelled. Every other branch ends by returning
 * Unit, and any kind outside 0..18 falls to the countdown branch.
 */
package app.coroutines

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring

import app.data.SigmaApi
import app.data.SigmaStatus
import app.api.TitleQualityStatus
import app.animation.AnimationHolder
import app.callbacks.FrameCallbackAdapter
import app.clock.FrameClocks
import app.collections.MutableItemSet
import app.collectors.RefFlowCollector
import app.draft.BackgroundCoroutine
import app.draft2.DraftViewModel
import app.flow.ScopedFlowCollector
import app.frames.FrameCallback
import app.draft3.GenerateState
import app.http.RequestMethod
import app.input.PointerInputNode
import app.interaction.InteractionTracker
import app.lifecycle.ChannelHolder
import app.list.ListController
import app.network.ApiError
import app.network.ApiSuccess
import app.node.ActionNode
import app.node.FrameListenerImpl
import app.node.FrameNode
import app.node.InteractionNode
import app.panel.AnimatedContainer
import app.scope.ChannelBlock
import app.scope.ScopeOwner
import app.tasks.SuspendCallback
import app.timer.TimerViewModel
import app.view.ViewActions

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

import s.z0_2

/**
 * Several independent suspend blocks sharing one class; [kind] selects the block that runs
 * and [captured] holds the value that block works on.
 */
class SuspendLambda private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val index: Int,
) : suspend (Any?) -> Any? {

    /**
     * Kind 16 needs no captured value because it loops on the receiver scope instead.
     */
    constructor() : this(16, null, 0)
    constructor(listController: ListController, index: Int) : this(1, listController, index)
    /**
     * General entry point for any kind, with index left at 0.
     */
    constructor(captured: Any?, kind: Int) : this(kind, captured, 0)
    /**
     * Kind 9 discards the block's own result, so invoke still returns Unit.
     */
    constructor(block: suspend () -> Any?) : this(9, block, 0)

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                (captured as SuspendTask).execute()
            }

            1 -> {
                (captured as ListController).scrollToIndex(index)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val state = (captured as AnimationHolder).state as AnimationState<Float, AnimationVector1D>
                // Springs back to 0 with stiffness 400, settling once within 0.5 of the target.
                state.animateTo(
                    0.0f,
                    spring(stiffness = 400.0f, visibilityThreshold = 0.5f),
                    sequentialAnimation = true,
                )
            }

            3 -> {
                val originalThis = captured as DraftViewModel
                val uiState = originalThis._uiState
                val repo = originalThis.services.sigmaApi
                val deviceUuid = originalThis.deviceUuid
                // The sigma path is built per device, so each device reads its own draft status.
                val sigmaTail = SigmaApi.buildSigmaPath("draft", deviceUuid)

                when (val sigmaResult = repo.client.request(
                    sigmaTail,
                    SigmaStatus.serializer(),
                    RequestMethod.DEFAULT,
                    true,
                )) {
                    is ApiSuccess -> {
                        // Success replaces only the status and error replaces only the error
                        // field, so each keeps the other's previous value.
                        uiState.update { it.copy(sigma = it.sigma.copy(status = sigmaResult.data as SigmaStatus)) }
                    }

                    is ApiError -> {
                        uiState.update { it.copy(sigma = it.sigma.copy(error = sigmaResult.error)) }
                    }
                }
            }

            4 -> {
                val originalThis = captured as GenerateState
                val qualityResult = originalThis.services.titleQualityApi.client.request(
                    "/api/title-quality",
                    TitleQualityStatus.serializer(),
                    RequestMethod.DEFAULT,
                    false,
                )
                // Any non-success result leaves the state untouched.
                if (qualityResult is ApiSuccess) {
                    originalThis._state.update { prev ->
                        val quality = qualityResult.data as TitleQualityStatus
                        val checkRemaining = quality.checkRemaining
                        val checkUnlimited = quality.checkUnlimited
                        var itAnalysis = prev.analysis
                        // An analysis already in state is always kept; a fetched one is only
                        // considered when none exists.
                        if (itAnalysis == null) {
                            // For example, a fetched title "Foo " against a current title " Foo"
                            // matches after trimming, so the analysis is kept.
                            itAnalysis = quality.analysis
                            // Only keep an analysis that belongs to the current title.
                            if (itAnalysis == null || itAnalysis.title.trim() != prev.title.trim()) {
                                itAnalysis = null
                            }
                        }
                        prev.copy(
                            checkRemaining = checkRemaining,
                            checkUnlimited = checkUnlimited,
                            analysis = itAnalysis,
                        )
                    }
                }
            }

            5 -> {
                val node = captured as PointerInputNode
                // The call runs with the handler as implicit receiver, so node.invoke resolves in
                // the handler's scope.
                with(node.pointerInputEventHandler) { node.invoke() }
            }

            6 -> {
                // Suspends until the block and every child it starts in the new scope complete.
                coroutineScope(BackgroundCoroutine(captured as ScopeOwner, null, 5))
            }

            7 -> {
                val tracker = captured as InteractionTracker
                // A new set is made for each run, so collected items are not shared between
                // invocations.
                val items = MutableItemSet()
                // Collection suspends for as long as the event flow keeps emitting.
                tracker.source.events.collect(ScopedFlowCollector(1, items, tracker))
            }

            8 -> {
                z0_2.i(captured as z0_2)
            }

            9 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as suspend () -> Any?).invoke()
            }

            10 -> {
                val first = kotlin.jvm.internal.s_2()
                val second = kotlin.jvm.internal.s_2()
                val third = kotlin.jvm.internal.s_2()
                val node = captured as InteractionNode
                // Three new objects plus the node go to the collector, so nothing carries over
                // between runs.
                node.source.events.collect(RefFlowCollector(first, second, third, node, 2))
            }

            11 -> {
                ViewActions.perform(captured as ActionNode, null)
            }

            12 -> {
                val node = captured as FrameNode
                // The loop does not start until a first request is received.
                node.requests?.receive()
                // Runs until the coroutine is cancelled.
                while (true) {
                    // Without a listener, the next request is consumed without waiting for a
                    // frame.
                    if (node.listener != null) {
                        // Waits for the next frame from this coroutine context's clock, then
                        // notifies the listener.
                        FrameClocks.of(coroutineContext).awaitFrame(FrameCallbackAdapter(FrameCallback(5), 1))
                        (node.listener as FrameListenerImpl?)?.onFrame()
                    }
                    // Each pass blocks here, so one frame is awaited per received request.
                    node.requests?.receive()
                }
            }

            13 -> {
                (captured as AnimatedContainer).animatable.animateTo(0.0f)
            }

            14 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as Animatable<Float, AnimationVector1D>).animateTo(0.0f)
            }

            15 -> {
                (captured as SuspendCallback).invoke()
            }

            16 -> {
                // Stops once the receiver scope is no longer active, waiting one frame per pass.
                val scope = receiver as CoroutineScope
                while (scope.coroutineContext.isActive) {
                    FrameClocks.of(coroutineContext).awaitFrame(FrameCallback(5))
                }
            }

            17 -> {
                // Unlike the other branches, the coroutineScope result is returned directly.
                val channel = (captured as ChannelHolder).channel as Channel<*>
                return coroutineScope(ChannelBlock(channel, null, 13))
            }

            18 -> {
                (captured as Flow<*>).collect()
            }

            else -> {
                val uiState = (captured as TimerViewModel)._uiState
                // If the count is already zero or below, returns at once without any delay.
                if (uiState.value.secondsLeft <= 0) return Unit
                // The first decrement comes one second in; for example, 3 becomes 2, 1, 0 over
                // about three seconds, with three updates.
                delay(1000L)
                // Count down once per second until zero.
                while (true) {
                    // coerceAtLeast keeps the count at zero if another writer has lowered it in
                    // the meantime.
                    uiState.update { it.copy(secondsLeft = (it.secondsLeft - 1).coerceAtLeast(0)) }
                    if (uiState.value.secondsLeft <= 0) break
                    delay(1000L)
                }
            }
        }
        return Unit
    }
}
