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
        // Start screens (StartupEffects). TO FILL (issue 5): OnboardingRoute shows
        // app.onboarding.OnboardingFlow and LoginRoute the sign-in screen, both of which do not
        // compile yet; until then the routes are registered empty so the start screen can open.
        builder.composable<OnboardingRoute> { }
        builder.composable<LoginRoute> { }
        // TO FILL: MainRoute shows the home screen (RouteContent 2: HomeScreen around
        // app.dashboard.DashboardScreen), which does not compile yet.
        builder.composable<MainRoute> { }
        // Deep-link targets (RouteEffects). TO FILL: the document reader and the generator
        // register their screens here with their issues.
        builder.composable<DocumentRoute> { }
        builder.composable<GenerateRoute> { }
    }
}

/** Shown while the session boots: the plain canvas under the system splash. */
@Composable
private fun SplashContent() {
    Box(Modifier.fillMaxSize().background(LocalMsColors.current.background))
}
