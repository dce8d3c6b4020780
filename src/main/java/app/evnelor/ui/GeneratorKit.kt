package app.evnelor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.LocalMsColors

// Kit pieces the generator calls that the kit lacked: the step bar, and the EvnelorComponents
// names, which forward to the one implementation in Components.kt.

/** [segments] bars under the top bar; the first ones up to [progress] (0..1) are filled. */
@Composable
fun StepProgressBar(progress: Float, segments: Int, modifier: Modifier = Modifier) {
    val colors = LocalMsColors.current
    // Step 2 of 3 gives progress 0.66, so two bars are filled.
    val filled = (progress * segments + 0.01f).toInt()
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        repeat(segments) { i ->
            Box(
                Modifier.weight(1f).height(4.dp).clip(RoundedCornerShape(2.dp))
                    .background(if (i < filled) colors.accent else colors.track),
            )
        }
    }
}

object EvnelorComponents {
    /** A stepped slider over [range], moving in [step]. */
    @Composable
    fun Counter(value: Int, range: IntRange, step: Int, onChange: (Int) -> Unit) =
        StepSlider(value, range, step, onChange)

    @Composable
    fun ActionButton(label: String, onClick: () -> Unit) = LinkButton(label, onClick)

    @Composable
    fun IconBadge(icon: ImageVector, size: Int, style: IconTone = IconTone.Accent) =
        StatusIcon(icon, Modifier, size.dp, style)
}
