package app.draft

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.data.TitleIdea
import app.evnelor.ui.SectionCard
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.theme.LevelPalettes
import app.theme.LocalMsColors
import app.titles.StandardInput
import app.titles.TitleCard

/**
 * One idea row of the title finder (TitleListContent): its card, whose "Pakai judul ini" follows
 * ExportAction2's rule for [standard], and whose copy button puts the title on the clipboard.
 */
class IdeaItemLambda(
    private val ideas: List<TitleIdea>,
    private val standard: StandardInput,
    private val onSelectTyped: Function3<*, *, *, *>,
    private val onSelectTitle: Function2<*, *, *>,
    private val clipboard: ClipboardManager,
    private val toast: ToastHolder,
) {
    @Composable
    fun Content(index: Int) {
        val idea = ideas[index]
        val colors = LocalMsColors.current
        SectionCard {
            val onCopy = {
                clipboard.setText(AnnotatedString(idea.title))
                toast.show("Judul disalin.", ToastTone.Good)
            }
            val card = TitleCard(idea, colors, { ExportAction2(standard, idea, onSelectTyped, onSelectTitle, 1).invoke() }, LevelPalettes.forType(standard.value), onCopy, index)
            with(card) { Content() }
        }
    }
}
