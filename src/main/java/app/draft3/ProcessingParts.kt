package app.draft3

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.evnelor.ui.ProgressBar
import app.icons.IconRegistry
import app.theme.LocalMsTypography
import app.theme.MsColors

// The processing screen's pieces that exist only in left-out code: the status and outcome enums,
// the meter (DetailContentRenderer's progress body) and the stage list. The footer buttons are
// WritingScreenContent's BottomActions, whose NeedsCredit case is the screen's Blocked.

/** What the processing screen shows; every status has its own headline in ProcessingScreen. */
enum class ProcessingStatus { Running, Done, Failed, Paused, Blocked }

/** How GenerationPoller.pollUntilDone ends. */
enum class PollOutcome { Done, Failed, Paused, Blocked }

/**
 * The meter: the percentage beside "N dari M tahap" (the stage capped at the stage count), the bar
 * (highlight colour while paused) and the caption, which changes with a crossfade.
 */
@Composable
fun DegreeMeter(
    progress: Float,
    caption: String,
    paused: Boolean,
    stage: Int,
    colors: MsColors,
) {
    val type = LocalMsTypography.current
    Row(verticalAlignment = Alignment.Bottom) {
        // toInt truncates: 0.999 shows "99%", so only a full bar reads 100%.
        Text("${(progress * 100).toInt()}%", color = colors.primaryText, style = type.headline)
        Spacer(Modifier.width(10.dp))
        Text("${stage.coerceAtMost(stageLabels.size)} dari ${stageLabels.size} tahap", color = colors.secondaryText, style = type.label)
    }
    Spacer(Modifier.height(10.dp))
    ProgressBar(progress, color = if (paused) colors.highlight else colors.accent)
    Spacer(Modifier.height(10.dp))
    AnimatedContent(targetState = caption, label = "detail") { text ->
        Text(text, color = colors.secondaryText, style = type.small)
    }
}

/**
 * The stage list: stages before [currentIndex] are done, the one at it runs (or waits while
 * paused), later ones are still to come. An index past the list marks every stage done.
 */
@Composable
fun PipelineStep(
    stages: List<String>,
    currentIndex: Int,
    paused: Boolean,
    colors: MsColors,
) {
    val type = LocalMsTypography.current
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        stages.forEachIndexed { index, label ->
            val done = index < currentIndex
            val current = index == currentIndex
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = when {
                        done -> IconRegistry.Check
                        current && paused -> IconRegistry.clock
                        current -> IconRegistry.Sparkle
                        else -> IconRegistry.Minus
                    },
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = when {
                        done -> colors.good
                        current -> if (paused) colors.warn else colors.accent
                        else -> colors.fgMuted
                    },
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    label,
                    color = if (done || current) colors.fg else colors.fgMuted,
                    style = if (current) type.smallStrong else type.small,
                )
            }
        }
    }
}
