/*
 * Renders one of several small Compose pieces chosen by the integer kind, all built from the same
 * text. Kinds 0 and 2 show a danger notice banner with that text. Kind 1 treats the receiver as a
 * Modifier and returns it extended, so the element's root bounds are stored in the layout
 * tracker's targets map under the text key. Any other kind draws a row of code cells from the
 * text's characters. Content returns the Modifier only for kind 1 and Unit otherwise, so a caller
 * must know which kind it built before using the result.
 */
package app.titles

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode as Tone
import app.guide.ui.LocalGuide as LocalLayoutTracker
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import app.icons.IconRegistry

class CompositeLambda(
  private val text: String,
  private val kind: Int,
) {
  @Composable
  fun Content(receiver: Any): Any {
    when (kind) {
      0 -> {
        NoticeBanner(text, tone = Tone.Danger, icon = IconRegistry.danger)
      }
      1 -> {
        val modifier = receiver as Modifier
        // With no tracker in the composition, the receiver modifier comes back unchanged and
        // nothing is registered or removed.
        val owner = LocalLayoutTracker.current ?: return modifier
        // The effect restarts when text changes, dropping the old key's bounds.
        DisposableEffect(text) { onDispose { owner.targets.remove(text) } }
        // The bounds are rewritten on every global layout pass, so the map always holds the
        // element's latest position in root coordinates.
        return modifier.onGloballyPositioned { owner.targets[text] = it.boundsInRoot() }
      }
      2 -> {
        NoticeBanner(text, tone = Tone.Danger, icon = IconRegistry.danger)
      }
      else -> {
        // Six code cells; the cell at the current input position gets the accent border.
        Row(
          Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          repeat(6) {
            // Cells past the end of the text show an empty string, and characters beyond the sixth
            // are never drawn.
            val t = text.getOrNull(it)?.toString()
            // For text "12", index 2 matches and gets the 1.5.dp accent border. With six or more
            // characters no index matches, so no cell is highlighted.
            val lastRow = it == text.length
            val colors = LocalMsColors.current
            Box(
              Modifier
                .weight(1f)
                .height(56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.surface)
                .border(
                  if (lastRow) 1.5.dp else 1.dp,
                  if (lastRow) colors.accent else colors.border,
                  RoundedCornerShape(12.dp),
                ),
              contentAlignment = Alignment.Center,
            ) {
              Text(
                t ?: "",
                color = colors.fg,
                style = LocalMsTypography.current.headline.copy(textAlign = TextAlign.Center),
              )
            }
          }
        }
      }
    }
    // Every branch except kind 1's early returns ends here.
    return Unit
  }
}
