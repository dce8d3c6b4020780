package app.routing

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.session.Screen
import app.session.SessionState
import app.session.SessionViewModel
import app.network.ApiSuccess
import app.workspace.fetchProjects
import home.openProject
import kotlinx.coroutines.CoroutineScope
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.MainRoute

/**
 * Follows the pending deep-link route of the launch or a new intent: "doc:<id>" opens that
 * project by its status, "create" the generator, "home" the home screen, "update" the update
 * step. AppNavHost restarts it when the route or the start screen changes.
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
            route.startsWith("doc:") -> openById(route.substringAfter("doc:"))
            route == "create" -> navController.navigate(GenerateRoute()) { launchSingleTop = true }
            // "update" (the update-ready notification) opens the update sheet.
            route == "update" -> viewModel.updateCheckDone()
        }
        // Consumed once, even when it matched nothing, so it does not fire again.
        viewModel.pendingRoute.value = null
    }

    /**
     * A project opens by its status, as Home's rows do: an unfinished one (the paused-generation
     * notification) opens processing, where it resumes. One the list lacks opens the reader.
     */
    private suspend fun openById(id: String) {
        val container = (navController.context.applicationContext as EvnelorApp).container
        val project = (container.fetchProjects() as? ApiSuccess)?.value?.projects?.firstOrNull { it.id == id }
        if (project == null) {
            navController.navigate(DocumentRoute(id)) { launchSingleTop = true }
        } else {
            openProject(navController, project.id, project.status, project.title, project.documentType)
        }
    }
}
