/*
 * Finds the OnBackPressedDispatcherOwner for the current composition by trying three sources in
 * order: the LocalBackDispatcherOwner local, then the dispatcher-owner tag on each view from
 * LocalView upward, then each ContextWrapper from LocalContext inward. The first hit wins, and
 * null comes back only if all three fail. Each branch sits between its own composer.Z key and a
 * composer.p(false), so keep those calls paired.
 */
package app.ui

import app.dispatch.x1_2
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import app.evnelor.ai.R
import z0.b0_2
import z0.r_2

object BackDispatcherHelper {
    val LocalBackDispatcherOwner =
        b0_2(x1_2(10))

    fun current(composer: r_2): OnBackPressedDispatcherOwner? {
        var owner = composer.j(LocalBackDispatcherOwner) as OnBackPressedDispatcherOwner?
        if (owner == null) {
            composer.Z(1208426157)
            // Walk up the view tree looking for a registered owner
            var view: View? = composer.j(LocalView) as View
            while (view != null) {
                // as? gives null both for a missing tag and for a tag of another type, so in
                // either case the walk climbs on.
                owner = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner
                if (owner != null) {
                    break
                }
                val parent = n9.a_2.H(view)
                // A parent that is not a View ends the loop with owner still null.
                view = parent as? View
            }
            composer.p(false)
        } else {
            composer.Z(1208423708)
            composer.p(false)
        }
        return if (owner != null) {
            composer.Z(1208423789)
            composer.p(false)
            owner
        } else {
            composer.Z(1208428160)
            // Fall back to unwrapping the context chain
            var found: Context? = null
            var context = composer.j(LocalContext) as Context?
            while (context is ContextWrapper) {
                if (context is OnBackPressedDispatcherOwner) {
                    found = context
                    break
                }
                context = context.baseContext
            }
            val contextOwner = found as OnBackPressedDispatcherOwner?
            composer.p(false)
            contextOwner
        }
    }
}
