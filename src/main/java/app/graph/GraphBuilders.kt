package app.graph

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.session.SessionViewModel
import app.theme.LocalMsColors
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.PricingRoute
import pro.evnelor.app.ui.nav.PaymentRoute
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.DraftRoute
import pro.evnelor.app.ui.nav.ImportRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute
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
        // MainRoute's home screen (RouteContent 2: HomeScreen around app.dashboard.DashboardScreen).
        builder.composable<MainRoute> { home.MainRouteContent(navController) }
        // Deep-link targets (RouteEffects): the document reader and the generator.
        builder.composable<DocumentRoute> { entry -> screens.DocumentRouteContent(entry.toRoute<DocumentRoute>(), navController, session) }
        // RouteContent 0/1: the .docx import; a created draft replaces it (RouteCallbacks 3). The
        // draft editor goes back to where it was opened from.
        builder.composable<ImportRoute> { app.draft2.NewDraftScreen({ navController.popBackStack() }, app.nav.RouteCallbacks(navController, 3)) }
        builder.composable<DraftRoute> { entry -> app.draft2.DraftContent(entry.toRoute<DraftRoute>().draftId) { navController.popBackStack() } }
        builder.composable<GenerateRoute> { entry -> app.draft3.GenerateRouteContent(entry, navController) }
        builder.composable<ImproveTitleRoute> { entry -> app.draft3.ImproveTitleRouteContent(entry, navController) }
        // RouteContent 5: back leaves (the generation goes on), a finished generation opens its
        // document in place of this screen (RouteCallbacks 6), the top-up opens the packs.
        builder.composable<pro.evnelor.app.ui.nav.ProcessingRoute> { entry ->
            app.draft3.ProcessingScreen(
                entry.toRoute<pro.evnelor.app.ui.nav.ProcessingRoute>(),
                onBack = { navController.popBackStack() },
                onDone = { id -> app.nav.RouteCallbacks(navController, 6)(id) },
                onTopUp = { navController.navigate(pro.evnelor.app.ui.nav.PricingRoute) },
            )
        }
        // Account screens (RouteContent 11/12, NavLambda's DeleteAccountContent): back pops; the credit
        // history opens an order's payment (ValueAction 4) or the packs; a deleted account is signed
        // out, so StartupEffects moves to Login.
        builder.composable<pro.evnelor.app.ui.nav.EditProfileRoute> { app.settings.account.AcademicProfileScreen { navController.popBackStack() } }
        builder.composable<pro.evnelor.app.ui.nav.CreditsRoute> {
            app.settings.account.CreditHistoryScreen(
                { navController.popBackStack() },
                { navController.navigate(pro.evnelor.app.ui.nav.PaymentRoute(it)) },
                { navController.navigate(pro.evnelor.app.ui.nav.PricingRoute) },
            )
        }
        builder.composable<pro.evnelor.app.ui.nav.DeleteAccountRoute> { app.settings.account.DeleteAccountScreen({ navController.popBackStack() }) { session.logout() } }
        // Payments (RouteContent 7, 8, 9): checkout, then the order's status screen (the checkout is
        // popped, RouteCallbacks 5); the status screen opens a paid document (RouteCallbacks 2,
        // popping itself); the packs open the checkout (RouteCallbacks 7). Back and done pop.
        builder.composable<CheckoutRoute> { entry ->
            val route = entry.toRoute<CheckoutRoute>()
            app.payment2.PaymentScreen(route.packId, route.projectId, { navController.popBackStack() }, app.nav.RouteCallbacks(navController, 5))
        }
        builder.composable<PaymentRoute> { entry ->
            checkout.PaymentStatusScreen(
                entry.toRoute<PaymentRoute>().orderId,
                { navController.popBackStack() },
                app.nav.RouteCallbacks(navController, 2),
                { navController.popBackStack() },
            )
        }
        builder.composable<PricingRoute> { app.payment2.PricingScreen({ navController.popBackStack() }, app.nav.RouteCallbacks(navController, 7)) }
    }
}

/** Shown while the session boots: the plain canvas under the system splash. */
@Composable
private fun SplashContent() {
    Box(Modifier.fillMaxSize().background(LocalMsColors.current.background))
}
