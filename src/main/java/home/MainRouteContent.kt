package home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.nav.ArticleActions
import app.nav.RouteCallbacks
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.CreditsRoute
import pro.evnelor.app.ui.nav.DeleteAccountRoute
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.EditProfileRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImportRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute
import pro.evnelor.app.ui.nav.PricingRoute
import pro.evnelor.app.ui.nav.ProcessingRoute

/**
 * MainRoute's content (RouteContent case 2, left out): HomeScreen with the callbacks that case
 * builds, each navigating where its lambda class does (NavBinary 0/1, ComposableContentAction 1,
 * RouteContent 10, ValueAction 1/0, the no-arg NavActions 5-9).
 */
@Composable
fun MainRouteContent(nav: NavHostController) {
    MainScreens.HomeScreen(
        onCreate = { title, type -> nav.navigate(GenerateRoute(title, type)) },
        onCreateMakalah = remember(nav) { ArticleActions(nav, 1) },
        onOpenProject = { id, status, title, type -> openProject(nav, id, status, title, type) },
        onOpenPricing = { nav.navigate(PricingRoute) },
        onCheckout = { packId, projectId -> nav.navigate(CheckoutRoute(packId, projectId)) },
        onOpenPayment = remember(nav) { RouteCallbacks(nav, 1) },
        onOpenImport = { nav.navigate(ImportRoute) },
        onEditProfile = { nav.navigate(EditProfileRoute) },
        onOpenCredits = { nav.navigate(CreditsRoute) },
        onDeleteAccount = { nav.navigate(DeleteAccountRoute) },
        onOpenDraft = remember(nav) { RouteCallbacks(nav, 0) },
        onFindTitle = { nav.navigate(ImproveTitleRoute("")) },
    )
}

/**
 * RouteContent 10: an exact "DONE" opens the document, any other status the processing screen.
 * Home's rows and the notifications' project link (RouteEffects) open projects through it.
 */
fun openProject(nav: NavHostController, id: String, status: String, title: String, type: String) {
    nav.navigate(if (status == "DONE") DocumentRoute(id) else ProcessingRoute(id, title, type))
}
