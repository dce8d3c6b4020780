/*
 * Turns a (NextStep, Boolean) callback into a background job: each call starts a NextStepJob in
 * the given scope with all its constructor dependencies.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import app.data.NextStep
import app.flow.NextStepJob
import app.session.SessionViewModel
import app.guide.ui.StepController
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionLambda(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val container: AppContainer,
    val controller: StepController,
    val session: SessionViewModel,
    val onDone: () -> Unit
) : (NextStep, Boolean) -> Unit {

    override fun invoke(next: NextStep, checked: Boolean) {
        // Busy is set before the launch, so it is already true when the job starts, and the job
        // gets the same busy state object.
        busy.value = true
        scope.launch(block = NextStepJob(container, next, checked, controller, session, onDone, busy))
    }

}
