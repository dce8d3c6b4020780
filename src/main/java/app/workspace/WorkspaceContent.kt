/*
 * Serves as the animated-content callback. Each call casts the incoming state to a Destination and
 * the composer to r_2, then builds a WorkspacePage from the view model, states and handlers
 * captured at construction, and passes it to the state holder.
 */
package app.workspace

import app.navigation.Destination
import app.ui.ScreenHost
import z0.r_2
import z0.x0_2

// Body of the workspace's animated content: each destination is shown inside
// its own saveable state, keyed by the destination's name.
internal class WorkspaceContent(
    stateHolder: i1.c_2,
    val viewModel: WorkspaceViewModel,
    val sectionState: l9.e_2,
    val tabState: x0_2,
    val itemCallback: l9.g_2,
    val onOpenDraft: l9.a_2,
    val onCreate: l9.c_2,
    val onDelete: l9.a_2,
    val onRename: l9.a_2,
    val onClose: l9.f_2,
    val onSelect: l9.c_2,
    val onRetry: l9.a_2,
    val onPin: l9.a_2,
    val host: ScreenHost,
) : l9.g_2 {
    /**
     * The constructor takes an i1.c_2 but stores it as i1.b_2, the type whose a method is called
     * below.
     */
    val stateHolder: i1.b_2 = stateHolder

    override fun h(
        scope: Any?,
        current: Any?,
        composer: Any?,
        changed: Any?
    ): Any {
        // Either cast throws ClassCastException if the caller passes another type.
        val destination = current as Destination
        val composerInstance = composer as r_2
        destination.name.let {
            stateHolder.a(
                it,
                h1.j_2.d(
                    -1080207689,
                    WorkspacePage(destination, viewModel, sectionState, tabState, itemCallback, onOpenDraft, onCreate, onDelete, onRename, onClose, onSelect, onRetry, onPin, host),
                    composerInstance
                ),
                composerInstance,
                48
            )
        }
        return Unit
    }
}
