package app.flow

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** The reader's table-of-contents jump (ExportAction2 0), launched in the screen's scope. */
class ScrollToIndex(
    private val state: LazyListState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.animateScrollToItem(index)
}
