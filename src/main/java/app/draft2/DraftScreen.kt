/*
 * Renders the editing screen for one draft from a view model's UI state. It shows a spinner while
 * loading, the section list when there is no error, or a danger banner otherwise. A text selection
 * reported by the section list is held locally. Choosing an action on it asks the view model to
 * open the Σ sheet and clears the local selection. State messages appear as toasts and are then
 * consumed, and every sheet callback goes straight to the view model.
 */
package app.draft2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.info.Formats
import app.icons.IconRegistry
import app.session.LocalAppContainer as LocalContainer
import app.theme.LocalMsColors as LocalMs
import app.evnelor.ui.LocalToastHolder as LocalToast
import app.theme.MsColors
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.draft.PickedText
import app.draft.SelectionActionBar
import app.draft.SigmaSheet
import app.evnelor.ui.ToolbarWithBack
import app.draft.draftSectionItems

// Layar editor draf: header dengan jumlah kata, daftar bagian dengan bilah aksi
// untuk teks terpilih, dan sheet Σ saat aktif.

val sectionKeywords = setOf("abstract", "chapter", "body", "preface")

@Composable
fun DraftContent(draftId: String, onBack: () -> Unit) {
    val cont = LocalContainer.current
    // The key includes draftId so each draft gets its own view model instance in the store, built
    // by the factory from the container and that id.
    val vm: DraftViewModel = viewModel(
        key = "draft-$draftId",
        factory = viewModelFactory { initializer { DraftViewModel(cont, draftId) } }
    )
    val ui by vm.uiState.collectAsState()
    val toast = LocalToast.current
    val cp: MsColors = LocalMs.current
    // Held only in composition, not in the view model; null means nothing is selected, which hides
    // the action bar.
    var selection by remember { mutableStateOf<PickedText?>(null) }

    // Keyed on the message so it reruns for each new one; consumeMessage after show resets it, so
    // a recomposition does not show the same toast again.
    LaunchedEffect(ui.message) {
        ui.message?.let {
            toast.show(it)
            vm.consumeMessage()
        }
    }

    Column(Modifier.fillMaxSize().background(cp.background)) {
        // Blank titles fall back to "Draf"; the subtitle appears only for a positive count, e.g.
        // 1234 becomes Formats.number(1234) followed by " kata".
        ToolbarWithBack(
            title = ui.title.ifBlank { "Draf" },
            onBack = onBack,
            subtitle = if (ui.wordCount > 0) Formats.number(ui.wordCount) + " kata" else null
        )
        // Loading wins over error: the error banner shows only once loading is false and error is
        // non-null.
        if (ui.loading) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(color = cp.accent)
            }
        } else if (ui.error == null) {
            Box(Modifier.fillMaxSize()) {
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp)) {
                    // Each selection the section list reports replaces the stored one.
                    draftSectionItems(cp, ui) { selection = it }
                }
                // Bilah aksi seleksi disembunyikan selama sheet Σ terbuka
                val picked = if (ui.sigma != null) null else selection
                // onAction uses the stored selection with the chosen action to open the sheet,
                // then clears it so the bar does not reappear when the sheet closes.
                SelectionActionBar(
                    picked,
                    onAction = { action ->
                        selection?.let { vm.openSigma(it, action) }
                        selection = null
                    },
                    onDismiss = { selection = null },
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        } else {
            Column(Modifier.padding(16.dp)) {
                // This branch runs only with a non-null error, so the empty fallback just
                // satisfies the nullable type.
                NoticeBanner(
                    text = ui.error ?: "",
                    tone = NoticeTone.Danger,
                    icon = IconRegistry.alert
                )
            }
        }
    }

    // Sheet Σ
    ui.sigma?.let { sigma ->
        SigmaSheet(
            sigma,
            ui.sigmaResult,
            onModeChange = { vm.setMode(it) },
            onDismiss = { vm.closeSigma() },
            onApply = vm::apply,
            onInstructionChange = vm::setInstruction,
            onQuestionChange = vm::setQuestion,
            onAsk = vm::ask,
            onClear = vm::clear
        )
    }
}
