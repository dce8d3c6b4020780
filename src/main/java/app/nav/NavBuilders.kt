package app.nav

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.navigation.NavOptionsBuilder
import app.theme.AppEasing
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImportRoute
import pro.evnelor.app.ui.nav.PaymentRoute
import pro.evnelor.app.ui.nav.ProcessingRoute

/**
 * Single-argument callbacks (transitions, navigation options, drawing and formatting); [kind] selects which.
 */
class NavBuilders(val kind: Int) : (Any?) -> Any? {
    /**
     * Callers cast an instance to the function type they need, so the argument must match the kind
     * or the cast below fails.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> fadeIn(tween(300, easing = AppEasing))
        1 -> fadeOut(tween(150))
        // Inclusive also removes the named route itself, so it cannot be returned to.
        2 -> (p as NavOptionsBuilder).popUpTo<CheckoutRoute> { inclusive = true }
        3 -> (p as NavOptionsBuilder).popUpTo<GenerateRoute> { inclusive = true }
        4 -> (p as NavOptionsBuilder).popUpTo<PaymentRoute> { inclusive = true }
        5 -> (p as NavOptionsBuilder).popUpTo<ProcessingRoute> { inclusive = true }
        // Truncates toward zero: 100 gives 6, 10 gives 0.
        6 -> ((p as Int) * 0.06f).toInt()
        7 -> (p as NavOptionsBuilder).popUpTo<ImportRoute> { inclusive = true }
        8 -> {
            (p as NavOptionsBuilder).launchSingleTop = true
            // Kinds 8 and 9 only set launchSingleTop; Unit is returned because invoke returns
            // Any?.
            Unit
        }
        9 -> {
            (p as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        10 -> {
            // Draws the content clipped to everything below its top edge.
            val scope = p as ContentDrawScope
            scope.clipRect(-Float.MAX_VALUE, 0f, Float.MAX_VALUE, Float.MAX_VALUE) { scope.drawContent() }
        }
        // 11 was material3's pull-to-refresh state restorer (ui/progress/ProgressState, a library copy).
        // Two lowercase hex digits per byte; a negative byte counts up from 256, so -1 gives ff.
        12 -> "%02x".format(p as Byte)
        13 -> {
            (p as SemanticsPropertyReceiver).contentDescription = "Kode 6 digit"
            Unit
        }
        else -> fadeIn(tween(300, easing = AppEasing)) togetherWith fadeOut(tween(150))
    }
}
