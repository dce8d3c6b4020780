package app.draft3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.nav.ArticleActions
import app.nav.NavCallbacks
import app.session.LocalSessionViewModel
import app.titles.ImprovedTitleScreen
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute
import pro.evnelor.app.ui.nav.PricingRoute

/**
 * GenerateRoute content (RouteContent 3, left out): the route's prefill, the "improved_title"
 * result of the title finder, and the callbacks. Starting (the bar's StartGenerationAction has
 * told the tour) opens ProcessingRoute(id, title, type) in place of the generator; "Perbaiki
 * judul" opens the title finder with the current title and type.
 */
@Composable
fun GenerateRouteContent(entry: NavBackStackEntry, nav: NavHostController) {
    val route = entry.toRoute<GenerateRoute>()
    val prefill by entry.savedStateHandle.getStateFlow<List<String>?>("improved_title", null).collectAsState()
    val session = LocalSessionViewModel.current
    GenerateScreen(
        route,
        onBack = { nav.popBackStack() },
        onStarted = { id, type, title ->
            // The balance is read again now: processing may be left before its end re-reads it.
            session?.onProjectCreated()
            ArticleActions(nav, 2)(id, title, type)
        },
        onOpenPricing = { nav.navigate(PricingRoute) },
        onOpenExisting = { type, title -> NavCallbacks(nav, 2)(title, type) },
        prefill = prefill,
        onPrefillConsumed = { entry.savedStateHandle["improved_title"] = null },
    )
}

/**
 * ImproveTitleRoute content (RouteContent 4): the requested type passes through for study levels
 * and papers, an article becomes a national article and anything else S1. A picked title goes
 * back to the generator as the "improved_title" result (ArticleActions 0); opened from Home ("Cari
 * judul", the Judul tab), the finder opens the generator with it, as Home's onCreate and
 * onCreateMakalah do (NavCallbacks 0, ArticleActions 1).
 */
@Composable
fun ImproveTitleRouteContent(entry: NavBackStackEntry, nav: NavHostController) {
    val route = entry.toRoute<ImproveTitleRoute>()
    val documentType = when (route.type) {
        "S1", "S2", "S3", "MAKALAH" -> route.type
        "ARTIKEL" -> "ARTICLE_NATIONAL"
        else -> "S1"
    }
    val fromGenerator = { nav.previousBackStackEntry?.destination?.hasRoute<GenerateRoute>() == true }
    ImprovedTitleScreen(
        onSelectTitle = { title, _ -> if (fromGenerator()) ArticleActions(nav, 0)(title, "", "") else NavCallbacks(nav, 0)(title, route.type) },
        onSelectTyped = { title, problems, discussion -> ArticleActions(nav, if (fromGenerator()) 0 else 1)(title, problems, discussion) },
        title = route.title,
        documentType = documentType,
        onBack = { nav.popBackStack() },
        type = route.type,
    )
}
