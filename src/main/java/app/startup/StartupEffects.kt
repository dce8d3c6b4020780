package app.startup

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.nav.RouteCallbacks
import app.session.Screen
import app.session.SessionState
import kotlinx.coroutines.CoroutineScope
import pro.evnelor.app.ui.nav.LoginRoute
import pro.evnelor.app.ui.nav.MainRoute
import pro.evnelor.app.ui.nav.OnboardingRoute

/**
 * Moves the navigation to the start screen that boot chose. AppNavHost restarts it on every change
 * of the session's start screen, so a logout or an expired session also lands on its screen.
 */
class StartupEffects(
    private val navController: NavHostController,
    private val state: State<SessionState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target: Any = when (state.value.start) {
            // Nothing moves while boot is still choosing; the splash stays.
            Screen.Loading -> return
            Screen.Onboarding -> OnboardingRoute
            Screen.Login -> LoginRoute
            Screen.Home -> MainRoute
        }
        val name = when (target) {
            OnboardingRoute -> "OnboardingRoute"
            LoginRoute -> "LoginRoute"
            else -> "MainRoute"
        }
        // Already there, or on a screen opened above it (a deep link): navigating again would
        // rebuild the start screen and drop the screens above it.
        if (navController.currentBackStack.value.any { it.destination.route?.contains(name) == true }) return
        // RouteCallbacks 8 clears the whole graph first, so back from the start screen leaves the
        // app instead of returning to the splash or a signed-out screen.
        navController.navigate(target, RouteCallbacks(navController, 8))
    }
}
