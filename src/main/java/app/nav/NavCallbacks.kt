/*
 * Turns a two-string callback into one of three navigations on the shared controller, chosen by
 * kind: 0 opens the generate route, 1 the checkout route and any other value the improve-title
 * route.
 */
package app.nav

import androidx.navigation.NavHostController
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute

/**
 * Navigation callbacks taking two strings; [kind] selects the target route.
 */
class NavCallbacks(val navigator: NavHostController, val kind: Int) : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
        when (kind) {
            0 -> navigator.navigate(GenerateRoute(first, second))
            1 -> navigator.navigate(CheckoutRoute(first, second))
            else -> navigator.navigate(ImproveTitleRoute(first, second))
        }
    }
}
