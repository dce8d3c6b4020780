package app.nav

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ProcessingRoute

/**
 * Navigation callbacks taking three strings; [kind] selects the action.
 */
@Suppress("UNCHECKED_CAST")
class ArticleActions(val navigator: NavHostController, val kind: Int) : (String, String, String) -> Unit {
    /**
     * Moves the three strings to the previous screen's saved state, opens GenerateRoute, or opens
     * ProcessingRoute after removing GenerateRoute.
     */
    override fun invoke(first: String, second: String, third: String) {
        when (kind) {
            0 -> {
                // Hands the result back to the previous screen, then closes this one. An ArrayList,
                // the type the generate screen casts the result to.
                navigator.previousBackStackEntry?.savedStateHandle?.set("improved_title", arrayListOf(first, second, third))
                // Must follow the set call: after popping, previousBackStackEntry would be a
                // different entry.
                navigator.popBackStack()
            }
            // The fixed value takes the second slot, so second and third move down one place.
            1 -> navigator.navigate(GenerateRoute(first, "MAKALAH", second, third))
            else -> navigator.navigate(ProcessingRoute(first, second, third), NavBuilders(3) as NavOptionsBuilder.() -> Unit)
        }
    }
}
