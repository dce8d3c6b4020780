/*
 * Lays out a TitleAnalysis as a column with 6 dp gaps. A header row holds the score, a "/100"
 * suffix and a difficulty badge. Fixed label and score rows follow, then the summary, strengths
 * and improvements, each shown only when present.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.TitleAnalysis
import app.evnelor.ui.BadgeTone
import app.evnelor.ui.StatusBadge
import app.theme.LocalMsColors
import app.theme.LocalMsTypography

/**
 * The title analysis: the overall score out of 100, the five aspect scores the check sheet names
 * (kejelasan, kespesifikan, kelayakan, relevansi, kebaruan), the summary, strengths and
 * improvements.
 */
@Composable
fun InfoRow(analysis: TitleAnalysis) {
    // Colours and typography come from the app theme's composition locals, not from MaterialTheme.
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    // spacedBy puts 6 dp between every child, including each single strength and improvement line.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The badge text falls back to the numeric difficulty when the label is blank. Example:
        // score 74, difficulty 3, blank label gives "Kesulitan 3/5" in the Warn tone, and score 75
        // gives Good.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${analysis.overallScore}", color = colors.text, style = type.display)
            Spacer(Modifier.width(8.dp))
            Text("/100", color = colors.textMuted, style = type.caption)
            Spacer(Modifier.width(10.dp))
            // The same 75 line as the sheet: below it the fix action comes first.
            StatusBadge(
                analysis.difficultyLabel.ifBlank { "Kesulitan ${analysis.difficulty}/5" },
                tone = if (analysis.overallScore < 75) BadgeTone.Warn else BadgeTone.Good,
            )
        }
        // The aspect order is fixed here, and each pair is destructured into the row's label and
        // score.
        listOf(
            "Kejelasan" to analysis.clarity,
            "Kespesifikan" to analysis.specificity,
            "Kelayakan" to analysis.feasibility,
            "Relevansi" to analysis.relevance,
            "Kebaruan" to analysis.novelty,
        ).forEach { (label, score) ->
            Row {
                // weight(1f) lets the label take all the free width, which pushes the score to the
                // row's right edge.
                Text(label, Modifier.weight(1f), color = colors.textSecondary, style = type.bodySmall)
                Text("$score", color = colors.text, style = type.label)
            }
        }
        // A blank summary drops its spacer as well, so it leaves no extra gap.
        if (analysis.summary.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(analysis.summary, color = colors.text, style = type.body)
        }
        // Strengths get a "+" in the good colour and improvements a bullet; an empty list adds no
        // lines.
        analysis.strengths.forEach { Text("+ $it", color = colors.goodText, style = type.bodySmall) }
        analysis.improvements.forEach { Text("• $it", color = colors.textSecondary, style = type.bodySmall) }
    }
}
