/*
 * Lets one function object do either of two jobs, picked by kind. With kind 0 it treats its
 * argument as a LazyListScope and adds one lazy item for each thesis level that passes the filter.
 * With any other kind it treats the argument as a semantics receiver and describes a slider. The
 * meaning of showMakalah and payload changes with the branch: in branch 0 they are the per-row
 * value callback and the MAKALAH flag, and in the other branch they are the SliderState and the
 * enabled flag.
 */
package app.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import app.common.SelectorLambda
import app.draft.ComposableBlock
import app.draft.ItemAccessor
import app.draft.SwitchLambda
import app.info.ThesisLevels
import kotlin.math.roundToInt

class CategoryRowLambda(private val kind: Int, val showMakalah: Any?, private val payload: Boolean) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // The MAKALAH level is only listed when the flag is set.
                val visible = ThesisLevels.levels.filter {
                    // The title is checked against the literal "MAKALAH", so every other level
                    // passes whatever payload is.
                    !(it.title == "MAKALAH" && payload == false)
                }
                // The key and content lambdas index into the same filtered list, so the count must
                // come from it and not from ThesisLevels.levels.
                val total = visible.size
                (scope as LazyListScope).items(
                    total,
                    SwitchLambda(10, SelectorLambda(17), visible),
                    ItemAccessor(1, visible),
                    composableLambdaInstance(802480018, true, ComposableBlock(visible, showMakalah as ValueCallback, 2))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
            }

            else -> {
                // Slider semantics: disabled flag, value rounded to two decimals, progress action.
                val sliderState = showMakalah as SliderState
                val semantics = scope as SemanticsPropertyReceiver
                // A false payload marks the node disabled, but the progress action below is still
                // registered.
                if (!payload) {
                    semantics.disabled()
                }
                // The division by 100.0f keeps the fraction. For example, 0.4567 becomes 45.67,
                // rounds to 46 and gives "0.46". An Int division would give 0.
                semantics.stateDescription = ((sliderState.value * 100).roundToInt() / 100.0f).toString()
                semantics.setProgress(label = null) { target ->
                    sliderState.value = target
                    // Returning true reports that the progress action was handled.
                    true
                }
            }
        }
    }


}
