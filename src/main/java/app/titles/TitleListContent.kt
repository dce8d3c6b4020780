/*
 * Fills a lazy column with the titles screen's items in a fixed order. The optional header comes
 * first, then a chip row of standards, the form and an error banner. After those come either
 * loading placeholders, a no-match item, or the idea cards followed by a hint. Every branch reads
 * formState.value at the moment invoke runs, so the list matches whatever TitlesState holds on
 * that pass.
 */
package app.titles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.draft.DraftSectionContent
import app.draft.IdeaItemLambda
import app.draft3.StandardItemContent
import app.theme.MsColors
import app.evnelor.ui.ToastHolder

class TitleListContent(
  private val showHeader: Boolean,
  private val titles: List<StandardInput>,
  private val colors: MsColors,
  private val itemActions: StandardInput,
  private val itemCallbacks: TitleViewModel,
  private val textStyles: SoftwareKeyboardController?,
  private val formState: State<TitlesState>,
  private val formContent: Function3<*, *, *, *>,
  private val itemContent: Function2<*, *, *>,
  private val keyboard: ClipboardManager,
  private val scope: ToastHolder,
) {
  fun invoke(lazyColumn: LazyListScope): Unit {
    val colors = colors
    // The header item is added only when showHeader is false.
    if (!showHeader) {
      lazyColumn
          .item("head") {
            DraftSectionContent(colors, 4)(this)
          }
    }
    // A single standard gets no chip row; the row appears only from two standards upward.
    if (titles.size > 1) {
      lazyColumn
          .item("standards") {
            // The standards as a row of chips (ComposeLambda 10, left out).
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
              items(titles.size) { StandardItemContent(titles, it, itemActions, itemCallbacks) }
            }
          }
    }
    lazyColumn
        .item("form") {
          CompositeLambdaForm(itemActions, itemCallbacks, textStyles, formState).Content()
        }
    // A non-null error adds a banner but does not stop the loading, no-match or idea items below
    // from being added.
    formState.value.error?.let {
      lazyColumn
          .item("error") {
            CompositeLambda(it, 0).Content(this)
          }
    }
    if (formState.value.loading) {
      // While loading, three placeholder items replace the ideas, and the no-match and hint items
      // are skipped.
      lazyColumn.items(3, itemContent = TitleListSingletons.loadingItem)
    } else {
      if (formState.value.noMatch) {
        lazyColumn.item("nomatch", content = TitleListSingletons.noMatchItem)
      } else {
        val items = formState.value.ideas
        lazyColumn
            .itemsIndexed(items, key = { index, idea -> "$index:${idea.title}" }) { index, _ ->
              IdeaItemLambda(items, itemActions, formContent, itemContent, keyboard, scope).Content(index)
            }
        // The hint appears only before any search has run, after whatever ideas are already
        // listed.
        if (!formState.value.searched) {
          lazyColumn
              .item("hint") {
                DraftSectionContent(colors, 3)(this)
              }
        }
      }
    }
  }
}
