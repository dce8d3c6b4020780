package app.routing

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.session.Screen
import app.session.SessionState
import app.session.SessionViewModel
import kotlinx.coroutines.CoroutineScope
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.MainRoute

/**
 * Follows the pending deep-link route of the launch or a new intent: "doc:<id>" opens that
 * document, "create" the generator, "home" the home screen, "update" the update step. AppNavHost
 * restarts it when the route or the start screen changes.
 */
class RouteEffects(
    private val navController: NavHostController,
    private val viewModel: SessionViewModel,
    private val pendingRoute: State<String?>,
    private val state: State<SessionState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val route = pendingRoute.value ?: return
        // The route waits until the session has reached home; signing in or onboarding first keeps
        // it for later.
        if (state.value.start != Screen.Home) return
        // Every target opens from the home screen, so a back press returns there.
        if (navController.currentDestination?.route?.contains("MainRoute") != true) {
            navController.popBackStack<MainRoute>(inclusive = false)
        }
        when {
            route.startsWith("doc:") ->
                navController.navigate(DocumentRoute(route.substringAfter("doc:"))) { launchSingleTop = true }
            route == "create" -> navController.navigate(GenerateRoute()) { launchSingleTop = true }
            // "update" (the update-ready notification) opens the update sheet.
            route == "update" -> viewModel.updateCheckDone()
        }
        // Consumed once, even when it matched nothing, so it does not fire again.
        viewModel.pendingRoute.value = null
    }
}
