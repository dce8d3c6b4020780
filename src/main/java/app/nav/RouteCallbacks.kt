/*
 * Turns a single argument into a navigation on the shared controller. kind chooses the destination
 * and, for some kinds, a NavBuilders option block that pops an earlier screen off the back stack.
 * The last branch instead configures a NavOptionsBuilder it is handed.
 */
package app.nav

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.DraftRoute
import pro.evnelor.app.ui.nav.PaymentRoute

/**
 * Single-argument navigation callbacks; [kind] selects the target route or the options applied.
 */
@Suppress("UNCHECKED_CAST")
class RouteCallbacks(val navigator: NavHostController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (kind) {
            // Every numbered kind casts its argument to String, so any other argument type throws
            // ClassCastException.
            0 -> navigator.navigate(DraftRoute(p as String))
            1 -> navigator.navigate(PaymentRoute(p as String))
            // Pops back to and including the payment route, so going back from the document does
            // not return to payment.
            2 -> navigator.navigate(DocumentRoute(p as String), NavBuilders(4) as NavOptionsBuilder.() -> Unit)
            3 -> navigator.navigate(DraftRoute(p as String), NavBuilders(7) as NavOptionsBuilder.() -> Unit)
            4 -> navigator.navigate(PaymentRoute(p as String))
            5 -> navigator.navigate(PaymentRoute(p as String), NavBuilders(2) as NavOptionsBuilder.() -> Unit)
            6 -> navigator.navigate(DocumentRoute(p as String), NavBuilders(5) as NavOptionsBuilder.() -> Unit)
            7 -> navigator.navigate(CheckoutRoute(packId = p as String))
            else -> {
                // Clears the whole graph and keeps a single instance of the new destination.
                val builder = p as NavOptionsBuilder
                builder.popUpTo(navigator.graph.id) { inclusive = true }
                builder.launchSingleTop = true
            }
        }
    }
}
