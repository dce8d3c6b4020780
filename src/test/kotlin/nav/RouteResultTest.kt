/*
 * Runs under a plain Application, with a bare ComponentActivity hosting a two-destination graph,
 * so only navigation itself is exercised. The test checks that ImproveTitleRoute keeps its
 * arguments, and that ArticleActions brings the user back to Generate with the three strings
 * stored under "improved_title".
 */
package nav

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.toRoute
import app.nav.ArticleActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute

/** The routes as type-safe destinations, and the "improved_title" result handed back to Generate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteResultTest {
    /**
     * The Compose navigator is registered before the graph is set, because composable destinations
     * need it. The view model store backs each entry's savedStateHandle, which the test reads
     * later.
     */
    private fun controller(): NavHostController {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(activity)
            setViewModelStore(activity.viewModelStore)
            graph = createGraph(startDestination = GenerateRoute()) {
                composable<GenerateRoute> { }
                composable<ImproveTitleRoute> { }
            }
        }
    }

    @Test
    fun improvedTitleComesBackAsTheListGenerateReads() {
        val nav = controller()
        nav.navigate(ImproveTitleRoute("Judul lama", "ARTIKEL"))
        // Reading the type back through toRoute shows the arguments survive being stored in the
        // back stack entry.
        assertEquals("ARTIKEL", nav.currentBackStackEntry!!.toRoute<ImproveTitleRoute>().type)

        // After this call, Generate is the current entry again, so the action pops the improve
        // screen as well as storing its result.
        ArticleActions(nav, 0)("Judul baru", "Rumusan", "Pembahasan")

        val generate = nav.currentBackStackEntry!!
        // The start destination's default arguments come back unchanged.
        assertEquals(GenerateRoute(), generate.toRoute<GenerateRoute>())
        // The generate screen casts the result to ArrayList (RouteContent 3); a plain listOf would
        // fail that cast.
        val result = generate.savedStateHandle.getStateFlow<Any?>("improved_title", null).value as ArrayList<*>
        // List equality compares elements in order, so the ArrayList matches this listOf.
        assertEquals(listOf("Judul baru", "Rumusan", "Pembahasan"), result)
    }
}
