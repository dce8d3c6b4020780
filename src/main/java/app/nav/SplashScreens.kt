/*
 * Builds the app's root navigation host from the session view model. Two launched effects drive
 * navigation from the session state. One restarts whenever the start value changes, the other
 * whenever the pending route or that start value changes, and each runs a remembered effect object
 * on the same controller. The host starts at the splash route, uses the fade transitions from
 * NavBuilders and gets its destinations from GraphBuilders.
 */
@file:Suppress("UNCHECKED_CAST")

package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.graph.GraphBuilders
import app.routing.RouteEffects
import app.session.LocalSessionViewModel
import app.startup.StartupEffects
import app.theme.LocalMsColors as LocalAppColors
import kotlinx.coroutines.CoroutineScope
import pro.evnelor.app.ui.nav.SplashRoute

/**
 * Root navigation host: follows the session state, runs the navigation effects
 * and shows the navigation graph, starting at the splash screen.
 */
@Composable
fun AppNavHost() {
    // The non-null assertion throws if no session view model has been provided to the composition.
    val viewModel = LocalSessionViewModel.current!!
    val state = viewModel.state.collectAsState()
    val navController = rememberNavController()

    // The remembered StartupEffects instance is cast to a suspend block. remember keeps one
    // instance per state and controller, and the effect restarts only when start changes.
    LaunchedEffect(
        state.value.start,
        remember(state, navController) {
            StartupEffects(navController, state)
        } as suspend CoroutineScope.() -> Unit
    )

    val pendingRoute = viewModel.pendingRoute.collectAsState()
    // Keyed on start as well, so a pending route is handled again after start changes.
    LaunchedEffect(
        pendingRoute.value,
        state.value.start,
        remember(pendingRoute, state, navController, viewModel) {
            RouteEffects(navController, viewModel, pendingRoute, state)
        } as suspend CoroutineScope.() -> Unit
    )

    Box(Modifier.fillMaxSize().background(LocalAppColors.current.background)) {
        // Forward and back alike use a 300 ms fade-in with AppEasing and a 150 ms fade-out.
        NavHost(
            navController = navController,
            startDestination = SplashRoute,
            enterTransition = remember { NavBuilders(0) } as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
            exitTransition = remember { NavBuilders(1) } as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
            popEnterTransition = remember { NavBuilders(0) } as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
            popExitTransition = remember { NavBuilders(1) } as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
            builder = remember(viewModel, navController) {
                GraphBuilders(viewModel, navController)
            } as NavGraphBuilder.() -> Unit
        )
    }
}
