/*
 * A single function object whose integer kind, fixed at construction, selects one of many
 * unrelated behaviours each time it is invoked. It covers semantics setters, integer and list
 * transforms, Compose enter/exit transitions, radial-gradient and grid backgrounds, service
 * lookups, navigation helpers and ViewModel factories. Each branch casts its argument to the type
 * it expects, so passing the wrong type for a kind throws ClassCastException. Branches that only
 * have side effects return Unit, and some return null.
 */
package app.coroutines

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.BackStackEntryIdViewModel
import androidx.navigation.compose.ComposeNavigator
import app.content.ContentItem
import app.data.CampusLogo
import app.dispatch.OffsetLambda
import app.errors.ErrorHolder
import app.gesture.GestureLambda
import app.gesture.GestureState
import app.info.Info
import app.lazylist.IntPairHolder
import app.lazylist.ListScrollState
import app.services.ServiceRef
import app.services.checks.ServiceChecks
import app.services.handles.ServiceWrapper
import app.services.helpers.ServiceHelpers
import app.socket.SocketEntry
import app.theme.EffectModifiers
import app.throwing.ThrowHelpers
import app.ui.motion.SessionViewModel

/**
 * kind is the only state, and every call reads it to pick a branch of invoke; any kind from 29
 * upward reaches the else branch.
 */
class LambdaDispatcher(
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Both arguments are ignored, so the result always behaves as kind 6.
     */
    constructor(i: Int, p: IntPairHolder) : this(6)

    /**
     * The holder is ignored and the result is kind 0, which rethrows whatever it is invoked with.
     */
    constructor(i: ErrorHolder) : this(0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (kind) {
        // Kind 0 never returns normally; the argument is turned into a Throwable and thrown.
        0 -> throw ThrowHelpers.toThrowable(p0)
        1 -> { val it = p0 as SemanticsPropertyReceiver; it.contentDescription = "Status pembayaran"; Unit }
        // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
        2 -> { val it = p0 as Int; it / 2 }
        // Masks uiMode with 48 and compares with 32; for example uiMode 33 gives 33 and 48 = 32,
        // so the result is true.
        3 -> { val it = p0 as Resources; (it.configuration.uiMode and 48) == 32 }
        4 -> { p0 as Int; null }
        // The list needs at least two elements, or indexing throws IndexOutOfBoundsException.
        5 -> { val p = p0 as List<Int>; ListScrollState(p[0], p[1]) }
        6 -> { p0 as SessionViewModel; Unit }
        7 -> { val entry = p0 as SocketEntry; Encoding.encode(entry.key) }
        8 -> { p0 as SocketEntry; true }
        9 -> { val it = p0 as ContentItem; it.name }
        // The whole list, not just the first two values, is passed on to the GestureLambda.
        10 -> { val p = p0 as List<*>; GestureState(p[0] as Int, p[1] as Float, GestureLambda(0, p)) }
        11 -> {
            val scope = p0 as AnimatedContentTransitionScope<*>
            // The enter transition runs a 300 ms fade and a vertical slide together, with the
            // start offset computed by OffsetLambda. The exit is a shorter 150 ms fade.
            val easing = EffectModifiers.easing
            (
                fadeIn(tween(300, easing = easing)) +
                    slideInVertically(tween(300, easing = easing), OffsetLambda(11, scope))
                ) togetherWith fadeOut(tween(150))
        }
        12 -> { (p0 as CampusLogo).value }
        13 -> { p0 as AnimatedContentTransitionScope<*>; fadeIn(tween(300, easing = EffectModifiers.easing)) togetherWith fadeOut(tween(150)) }
        14 -> { val it = p0 as SemanticsPropertyReceiver; it.role = Role.Button; Unit }
        15 -> {
            val r = p0 as ServiceRef
            // A lookup hit wins; on a miss the ref is wrapped only if ServiceChecks allows it,
            // otherwise the result is null.
            ServiceHelpers.lookup(r) ?: if (ServiceChecks.isWrappable(r)) ServiceWrapper(r) else null
        }
        16 -> {
            // The resolution is the same as kind 15, but a non-null result is also passed through
            // ServiceHelpers.convert, and null passes through unchanged.
            val r = p0 as ServiceRef
            val service = ServiceHelpers.lookup(r)
            (service ?: if (ServiceChecks.isWrappable(r)) ServiceWrapper(r) else null)?.let { ServiceHelpers.convert(it) }
        }
        17 -> { val it = p0 as Info; it.value }
        18 -> {
            val d = p0 as DrawScope
            // The gradient is centred near the top-right corner, at 90% of the width, with a
            // radius of 70% of the width.
            val colors = listOf(Color(0xFFF4512C).copy(alpha = 0.32f), Color.Transparent)
            d.drawRect(Brush.radialGradient(colors, Offset(d.size.width * 0.9f, 0f), d.size.width * 0.7f))
            Unit
        }
        // Unwraps one layer of ContextWrapper; a plain Context yields null. Kind 20 is identical.
        19 -> { val it = p0 as Context; (it as? ContextWrapper)?.baseContext }
        20 -> { val it = p0 as Context; (it as? ContextWrapper)?.baseContext }
        21 -> { p0 as CreationExtras; NavControllerViewModel() }
        22 -> (p0 as NavDestination).parent
        23 -> {
            val it = p0 as NavDestination
            // Only a NavGraph has a start node to resolve; any other destination gives null.
            if (it is NavGraph) it.findNode(it.startDestinationId) else null
        }
        24 -> { val it = p0 as NavOptionsBuilder; it.launchSingleTop = true; Unit }
        25 -> { p0 as AnimatedContentTransitionScope<*>; fadeIn(tween(300, easing = EffectModifiers.easing)) togetherWith fadeOut(tween(150)) }
        // The SavedStateHandle is built from the creation extras, so the ViewModel gets the state
        // tied to its back-stack entry.
        26 -> BackStackEntryIdViewModel((p0 as CreationExtras).createSavedStateHandle())
        27 -> (p0 as NavBackStackEntry).id
        28 -> {
            val navEntry = (p0 as AnimatedContentTransitionScope<*>).targetState as NavBackStackEntry
            val compDest = navEntry.destination as ComposeNavigator.Destination
            for (node in compDest.hierarchy) {
            }
            null
        }
        else -> {
            val d = p0 as DrawScope
            val colors = listOf(Color(0xFFF4512C).copy(alpha = 0.45f), Color.Transparent)
            // Unlike kind 18, this gradient is top-centred with a radius of 75% of the width and a
            // stronger alpha.
            d.drawRect(Brush.radialGradient(colors, Offset(d.size.width / 2f, 0f), d.size.width * 0.75f))
            // Faint grid of vertical and horizontal lines drawn over the gradient
            val step = with(d) { 28.dp.toPx() }
            val dot = Color.White.copy(alpha = 0.06f)
            var x = 0f
            // Lines start at 0 and stop before the edge, so a width of 100 with a step of 28 draws
            // lines at 0, 28, 56 and 84.
            while (x < d.size.width) {
                d.drawLine(dot, Offset(x, 0f), Offset(x, d.size.height))
                x += step
            }
            var yPass = 0f
            while (yPass < d.size.height) {
                d.drawLine(dot, Offset(0f, yPass), Offset(d.size.width, yPass))
                yPass += step
            }
            Unit
        }
    }
}
