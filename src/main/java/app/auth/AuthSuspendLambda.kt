/*
 * Runs one of many unrelated suspend actions chosen by an integer case, covering sheet dismissal,
 * account logout and profile saving, toast timeouts, interaction and gesture streams, slider
 * drags, tooltips, image fetching and email or Google login. Each case casts the stored left and
 * right values, and sometimes the invoke receiver, to the types that case needs, so the index and
 * the values passed to the constructor must match. Most cases return Unit; case 5 returns the
 * action's result or null, case 13 returns a GestureEvent and case 18 returns a FetchedImage.
 */
package app.auth

import android.content.Context
import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.lifecycle.k0_2
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.account.AccountViewModel
import app.auth2.GoogleLoginLambda
import app.auth2.GoogleSignInCancelled
import app.auth2.GoogleSignInError
import app.auth2.GoogleSignInSuccess
import app.auth2.LoginUiState
import app.auth2.LoginViewModel
import app.auth2.requestGoogleIdToken
import app.coroutines.LaunchedLambda
import app.coroutines.runInContext
import app.data.LoginResponse
import app.flow.CollectorLambda
import app.flow.EventFlow
import app.gesture.FirstThreshold
import app.gesture.GestureDispatcher
import app.gesture.GestureEvent
import app.gesture.GestureTracker
import app.gesture.ScrollTarget
import app.gesture.SecondThreshold
import app.image.DataOrigin
import app.image.FetchedImage
import app.image.HttpFetcher
import app.image.HttpResponseData
import app.interaction.InteractionEnd
import app.interaction.InteractionStart
import app.interaction.InteractionStream
import app.lifecycle.observeLifecycle
import app.network.ApiFailure
import app.network.ApiSuccess
import app.profile.ProfileChange
import app.profile.ProfileSaveLambda
import app.session.storageContext
import app.sheet.SheetDismissState
import app.ui.AnimatedOffsetHolder
import app.ui.EventSubscriber
import app.ui.HoverTracker
import app.ui.InteractionNode
import app.ui.NodeCollectorLambda
import app.ui.SliderControlState
import app.ui.SliderDragScope
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastMessage
import app.evnelor.ui.ToastTone
import app.ui.TooltipController
import kotlin.jvm.internal.q_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Suspend blocks that share one class; [caseIndex] picks the block that [invoke] runs.
 * Some blocks also use the receiver they are invoked with.
 */
class AuthSuspendLambda(
    private val left: Any?,
    private val right: Any?,
    private val caseIndex: Int
) {
    /**
     * Leaves left as null, so only cases that read nothing but right or the receiver (9, 13, 14,
     * 18, 19) work when built this way.
     */
    constructor(right: Any?, caseIndex: Int) : this(null, right, caseIndex)

    /**
     * Fixes the case to 5, so the nullable classifier and its action always reach the branch that
     * checks the classifier for null.
     */
    constructor(
        classifier: TextClassifier?,
        action: suspend (TextClassifier) -> Any?
    ) : this(classifier, action, 5)

    /**
     * Any index that is not 0 to 20, negatives included, runs the email login branch; a value of
     * the wrong type for the chosen case fails with ClassCastException at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiver: Any?): Any? {
        when (caseIndex) {
            0 -> {
                observeLifecycle(left as LifecycleAwareState, right as k0_2)
            }
            1 -> {
                val sheet = left as SheetDismissState
                val offset = sheet.offset
                // Animating by the negative of the current value brings the offset to zero; with
                // current 120 the call is animateBy(-120). The host is hidden only after this
                // animation returns.
                offset.animateBy(0.0f - offset.current)
                sheet.host.visible.value = false
                (right as Runnable).run()
                return Unit
            }
            2 -> {
                (left as AccountViewModel).container.accountApi.submit(right as String)
                return Unit
            }
            3 -> {
                val viewModel = left as AccountViewModel
                val container = viewModel.container
                container.accountApi.logout()
                // The guest profile and draft keys are removed after the server logout call
                // returns and before the state update, and the callback on the next lines runs
                // last, once the screen has switched to Login.
                container.session.preferences.remove("guest_profile", "last_draft")
                viewModel.state.update {
                    it.copy(screen = AccountScreen.Login, profile = null, message = null)
                }
                (right as () -> Unit)()
                return Unit
            }
            4 -> {
                val session = (left as AccountViewModel).container.session
                val change = right as ProfileChange
                // The profile change is saved by ProfileSaveLambda on the context built from the
                // session database, and this branch waits for it to finish.
                runInContext(
                    storageContext(session.database),
                    ProfileSaveLambda(session, change, null, 8) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            5 -> {
                val classifier = left as TextClassifier?
                return if (classifier != null) {
                    (right as suspend (TextClassifier) -> Any?)(classifier)
                } else {
                    // A null classifier skips the action entirely and the caller gets null, not
                    // Unit.
                    null
                }
            }
            6 -> {
                val toast = left as ToastMessage?
                if (toast != null) {
                    // Error toasts stay 4500 ms and all other tones 3000 ms before the holder is
                    // cleared; a null toast returns at once without clearing anything.
                    delay(if (toast.tone == ToastTone.Error) 4500L else 3000L)
                    (right as ToastHolder).current.value = null
                }
                return Unit
            }
            7 -> {
                (left as InteractionStream).emit(right as InteractionStart)
                return Unit
            }
            8 -> {
                (left as InteractionStream).emit(right as InteractionEnd)
                return Unit
            }
            9 -> {
                val scope = receiver as CoroutineScope
                val subscriber = right as EventSubscriber
                // Collecting suspends until the event flow completes or the scope is cancelled,
                // after which the shared return Unit runs.
                subscriber.source.events.collect(CollectorLambda(3, subscriber, scope))
            }
            10 -> {
                (left as AnimatedOffsetHolder).animatable.animateTo(0.0f, right as AnimationSpec<Float>)
                return Unit
            }
            11 -> {
                (left as InteractionStream).events.collect(NodeCollectorLambda(4, right as InteractionNode))
            }
            12 -> {
                val slider = left as SliderControlState
                slider.isDragging.value = true
                // The finally block resets isDragging even when the drag is cancelled or throws,
                // so the flag is true only while mutateWith is running.
                try {
                    slider.mutex.mutateWith(
                        slider.dragScope,
                        MutatePriority.UserInput,
                        right as suspend SliderDragScope.() -> Unit
                    )
                } finally {
                    slider.isDragging.value = false
                }
                return Unit
            }
            13 -> {
                // The launched job is cancelled in the finally block whether receive returns an
                // event or throws, so it never outlives this one receive.
                val job = (receiver as CoroutineScope).launch(
                    block = LaunchedLambda(2, null) as suspend CoroutineScope.() -> Unit
                )
                try {
                    return (right as ReceiveChannel<*>).receive() as GestureEvent
                } finally {
                    job.cancel()
                }
            }
            14 -> {
                val scope = receiver as CoroutineScope
                val dispatcher = right as GestureDispatcher
                try {
                    // Loops until the receiver scope is cancelled, turning both thresholds into
                    // pixels with the current density for each event; a cancelled receive exits
                    // through finally, which clears the dispatcher's current value.
                    while (scope.isActive) {
                        val event = dispatcher.events.receive() as GestureEvent
                        val start = with(dispatcher.density) { FirstThreshold.toPx() }
                        val end = with(dispatcher.density) { SecondThreshold.toPx() }
                        dispatcher.handle(dispatcher.target, event, start, end)
                    }
                } finally {
                    dispatcher.current = null
                }
                return Unit
            }
            15 -> {
                (left as ScrollTarget).scroll(MutatePriority.UserInput, right as suspend (Any?) -> Unit)
                return Unit
            }
            16 -> {
                (left as Job).join()
                (right as GestureTracker).finish()
                return Unit
            }
            17 -> {
                val hover = left as HoverTracker
                val tooltip = right as TooltipController
                // The second check reads isEngaged again after show returns, so a hover that ended
                // while the tooltip was showing dismisses it in the same call.
                if (hover.isEngaged()) {
                    tooltip.show(MutatePriority.PreventUserInput)
                }
                if (tooltip.isVisible() && !hover.isEngaged()) {
                    tooltip.dismiss()
                }
                return Unit
            }
            18 -> {
                val fetcher = right as HttpFetcher
                val response = receiver as HttpResponseData
                // A response without a body throws here before any reading; the mime type is
                // derived from the fetcher URL and the response content type, and the origin is
                // always NETWORK.
                val body = response.body ?: throw IllegalStateException("body == null")
                val source = fetcher.readSource(body)
                val mimeType = HttpFetcher.mimeType(fetcher.url, response.headers.contentType())
                return FetchedImage(source, mimeType, DataOrigin.NETWORK)
            }
            19 -> {
                val collector = receiver as FlowCollector<*>
                (right as EventFlow).collect(CollectorLambda(7, q_2(), collector))
            }
            20 -> {
                val viewModel = right as LoginViewModel
                when (val result = requestGoogleIdToken(left as Context)) {
                    is GoogleSignInSuccess -> {
                        val idToken = result.idToken
                        viewModel.state.update { it.copy(isGoogleSigningIn = true, errorMessage = null) }
                        // The login request is launched in the view model scope and not awaited,
                        // so this branch returns while isGoogleSigningIn is still true.
                        viewModel.viewModelScope.launch(
                            block = GoogleLoginLambda(viewModel, idToken, null, 1) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    GoogleSignInCancelled -> viewModel.showError(
                        "Masuk dengan Google dibatalkan. Kalau kamu sudah memilih akun, masuk dengan kode email dulu."
                    )
                    is GoogleSignInError -> viewModel.showError(result.message)
                }
                return Unit
            }
            else -> {
                val uiState = right as LoginUiState
                val viewModel = left as LoginViewModel
                val container = viewModel.container
                val email = uiState.email.lowercase()
                val code = uiState.code
                val name = container.session.currentProfile()?.name
                val body = buildJsonObject {
                    put("email", JsonPrimitive(email.trim()))
                    put("code", JsonPrimitive(code.trim()))
                    // The profile name is sent only when one exists and is not blank, trimmed like
                    // the other fields.
                    if (name != null && !name.isBlank()) {
                        put("name", JsonPrimitive(name.trim()))
                    }
                }
                when (val result = container.accountApi.client.post(
                    "/api/auth/login", body, LoginResponse.serializer(), false
                )) {
                    is ApiSuccess -> viewModel.state.update { it.copy(isVerifying = false) }
                    is ApiFailure -> {
                        // After a failure the entered code is cleared so the user must type it
                        // again; success only clears isVerifying.
                        viewModel.handleFailure(result, null)
                        viewModel.state.update { it.copy(code = "") }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
