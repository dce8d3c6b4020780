package app.draft

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth2.LoginUiState
import app.data.AppConfig
import app.data.DocumentContent
import app.draft2.DraftViewModel
import app.draft3.MakalahViewModel
import app.focus.FocusHandle
import app.guide.ui.StepController
import app.nav.RouteCallbacks
import app.nav.RouteHolder
import app.session.SessionGate
import app.session.SessionState
import app.store.StoreData
import app.store.StoreState
import app.util.toBlocks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import pro.evnelor.app.ui.nav.LoginRoute
import pro.evnelor.app.ui.nav.MainRoute
import pro.evnelor.app.ui.nav.OnboardingRoute

/**
 * Bodies of the background coroutines started by the screens and view models.
 */
object BackgroundCoroutine {
    /** Starts a sync on the controller's scope once a document is present. */
    suspend fun emitStep(owner: StepController?, document: DocumentContent?) {
        // Nothing starts when either the document or the controller is null.
        if (document != null) {
            owner?.let { controller ->
                controller.store.launch { controller.sync() }
            }
        }
    }

    /** Replaces the blocks of every section that has edited text. */
    suspend fun mapSections(viewModel: EditorViewModel, sections: Map<String, String>) =
        viewModel.uiState.value.sections.map { section ->
            sections[section.id]?.let { text ->
                section.copy(blocks = text.toBlocks())
            } ?: section
        }

    /** Replaces the blocks of every draft section that has edited text. */
    suspend fun mapDraftSections(viewModel: DraftViewModel, sections: java.util.LinkedHashMap<String, String>) =
        viewModel.uiState.value.sections.map { section ->
            sections[section.id]?.let { text ->
                section.copy(blocks = text.toBlocks())
            } ?: section
        }

    /** Keeps the page count within the range the config allows for the current type. */
    suspend fun updateConfig(owner: MakalahViewModel, config: AppConfig) {
        // update may run this lambda more than once under contention, so it must stay free of side
        // effects.
        owner.uiState.update { current ->
            val range = MakalahViewModel.pageRange(config, current.type)
            // With a range of 5..15, a count of 20 becomes 15 and a count of 3 becomes 5.
            current.copy(pageCount = current.pageCount.coerceIn(range.min, range.max))
        }
    }

    /** True when [state] holds data whose version is not newer than [latest]. */
    suspend fun checkCompletion(
        state: StoreState,
        latest: StoreState,
    ) = state is StoreData && state.version <= latest.version

    /** Registers a new job; returns false when another job was registered first. */
    suspend fun openRoute(owner: CoroutineScope, holder: RouteHolder): Boolean {
        // The slot is emptied first. The new job then cancels the previous one and waits for it,
        // so two starts never overlap.
        val previous = holder.currentJob.getAndSet(null)
        val job = owner.launch {
            previous?.cancelAndJoin()
            holder.start()
        }
        // compareAndSet fails only when another caller filled the slot after it was emptied here.
        while (!holder.currentJob.compareAndSet(null, job)) {
            if (holder.currentJob.get() != null) {
                job.cancel()
                return false
            }
        }
        return true
    }

    /** Runs [action] on the current thread, turning an interrupt into cancellation. */
    suspend fun <T> blockingCall(scope: CoroutineScope, action: () -> T): T =
        runInterruptible { action() }

    /** Navigates to the route for the session gate unless it is already shown. */
    suspend fun routeRedirect(state: State<SessionState>, navigator: RouteCallbacks) {
        val target: Any = when (state.value.gate) {
            // No navigation happens while the session is still being checked.
            SessionGate.Checking -> return
            SessionGate.Onboarding -> OnboardingRoute
            SessionGate.LoggedOut -> LoginRoute
            SessionGate.LoggedIn -> MainRoute
        }
        val current = navigator.controller.currentDestination()
        // The current route is kept only for the onboarding and login targets. MainRoute is
        // compared against the current destination directly.
        val currentRoute = current
            ?.takeIf { target == OnboardingRoute || target == LoginRoute }
        val same = when (target) {
            OnboardingRoute -> currentRoute?.details?.route?.contains("OnboardingRoute") == true
            LoginRoute -> currentRoute?.details?.route?.contains("LoginRoute") == true
            else -> current?.details?.route?.contains("MainRoute") == true
        }
        if (!same) {
            // launchSingleTop stops a second copy being pushed when the target is already on top.
            navigator.navigate(target) { launchSingleTop = true }
        }
    }

    /** Clears focus, ignoring any failure. */
    suspend fun dismissFocus(owner: CoroutineScope, focus: FocusHandle) {
        runCatching { focus.clear() }
    }

    /** Runs [action] once the login state is finished. */
    suspend fun dismissBanner(state: MutableState<LoginUiState>, action: () -> Unit) {
        // Before the login state is finished, the action is not run.
        if (state.value.finished) action()
    }
}
