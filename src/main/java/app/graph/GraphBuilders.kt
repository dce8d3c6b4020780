package app.graph

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.session.SessionViewModel
import app.theme.LocalMsColors
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.LoginRoute
import pro.evnelor.app.ui.nav.MainRoute
import pro.evnelor.app.ui.nav.OnboardingRoute
import pro.evnelor.app.ui.nav.SplashRoute

/**
 * The navigation graph. A route is registered here once its screen is in the build; each later
 * issue registers its own screens' routes (RouteContent and NavLambda 11, both left out, list them
 * all: Import, Draft, Main, Generate, ImproveTitle, Processing, Document, Checkout, Payment,
 * Pricing, EditProfile, Credits, DeleteAccount). [session] is for the sign-in, onboarding and
 * delete-account screens, which take it; [navController] for the screens' navigation callbacks.
 */
class GraphBuilders(
    private val session: SessionViewModel,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable<SplashRoute> { SplashContent() }
        // Start screens (StartupEffects): the onboarding flow and the sign-in screen.
        builder.composable<OnboardingRoute> { app.onboarding.OnboardingRouteContent(session) }
        builder.composable<LoginRoute> { authflow.LoginScreen(session) }
        // MainRoute's home screen (RouteContent 2: HomeScreen around app.dashboard.DashboardScreen)
        // does not compile yet; the route is registered empty so the start screen can open.
        builder.composable<MainRoute> { }
        // Deep-link targets (RouteEffects): the document reader and the generator register their
        // screens here with their issues; until then the routes are empty.
        builder.composable<DocumentRoute> { }
        builder.composable<GenerateRoute> { }
    }
}

/** Shown while the session boots: the plain canvas under the system splash. */
@Composable
private fun SplashContent() {
    Box(Modifier.fillMaxSize().background(LocalMsColors.current.background))
}
