/*
 * Draws one title idea as stacked content inside a caller's column. The top row holds a number
 * badge, the title and a copy button. Below it come optional reasoning and numbered questions,
 * score badges, an optional method caption and a full-width button to use the title. The shown
 * number is the zero-based index plus one, tinted with the color that cardColors resolves against
 * the current colors. Both clicks go straight to the constructor callbacks, and the card keeps no
 * state of its own.
 */
package app.titles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.DocTheme
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.data.TitleIdea
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.MsButton
import app.evnelor.ui.MsIconButton
import app.evnelor.ui.StatusBadge as MsTag
import app.evnelor.ui.BadgeTone as Tone
import app.icons.IconRegistry

class TitleCard(
  private val idea: TitleIdea,
  private val colors: MsColors,
  private val onUseClick: () -> Unit,
  private val cardColors: DocTheme,
  private val onCopyClick: () -> Unit,
  private val index: Int,
) {
  @Composable
  fun ColumnScope.Content(): Unit {
    val text = "${index + 1}"
    val t = idea.title
    val t2 = idea.method
    val result = idea.noveltyScore
    val result2 = idea.recommendationScore
    val questions = idea.questions
    val value = LocalMsTypography.current
    val color = cardColors.resolve(colors)
    Row(verticalAlignment = Alignment.CenterVertically) {
      Box(
        Modifier
          .size(26.dp)
          .clip(RoundedCornerShape(8.dp))
          .background(cardColors.color.copy(alpha = if (colors.isDark) 0.18f else 0.12f)),
        contentAlignment = Alignment.Center,
      ) {
        Text(text, color = color, style = value.label)
      }
      Spacer(Modifier.width(10.dp))
      // weight(1f) gives the title all remaining width, which keeps the copy button pinned to the
      // row's end.
      Text(t, Modifier.weight(1f), color = colors.fg, style = value.title)
      MsIconButton(IconRegistry.copy, "Salin judul", onCopyClick)
    }
    if (idea.why.isNotBlank()) {
      Spacer(Modifier.height(6.dp))
      Text(idea.why, color = colors.fg2, style = value.body)
    }
    if (!questions.isEmpty()) {
      Spacer(Modifier.height(8.dp))
      // Questions are numbered from 1: a two-item list gives "1. …" and "2. …".
      questions.forEachIndexed {
          idx: Int,
          text0: String,
        ->
        Text("${idx + 1}. $text0", color = colors.fg2, style = value.body)
      }
    }
    Spacer(Modifier.height(10.dp))
    Row(
      horizontalArrangement = Arrangement.spacedBy(6.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A score of zero or below hides its badge. The difficulty badge is always shown, as a value
      // out of 5.
      if (result2 > 0) {
        MsTag("Rekomendasi $result2", tone = Tone.Good)
      }
      if (result > 0) {
        MsTag("Kebaruan $result", tone = Tone.Accent)
      }
      MsTag("Kesulitan ${idea.difficulty}/5")
    }
    // A blank method omits both the caption and its spacer, so no empty gap is left behind.
    if (t2.isNotBlank()) {
      Spacer(Modifier.height(6.dp))
      Text("Metode: $t2", color = colors.fg3, style = value.caption)
    }
    Spacer(Modifier.height(12.dp))
    MsButton(
      "Pakai judul ini",
      onClick = onUseClick,
      variant = ButtonVariant.Ghost,
      size = ButtonSize.Sm,
      fullWidth = true,
      showArrow = true,
    )
  }
}
