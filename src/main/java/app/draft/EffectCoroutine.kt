package app.draft

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.data.DocxParser
import app.data.FormException
import app.draft2.DraftUi
import app.draft2.DraftViewModel
import app.draft3.GenerateState
import app.draft3.MakalahViewModel
import app.guide.ui.StepController
import app.nav.BackStackEntry
import app.nav.NavSection
import app.prefs.AppPreferences
import app.prefs.AppPreferencesHolder
import app.session.SessionViewModel
import app.theme.ThemeMode
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Bodies of the screen-level coroutine effects.
 */
object EffectCoroutine {
    /** Collapses the selection to its end when the holder no longer matches [currentBody]. */
    suspend fun syncSelection(
        selectionHolder: SelectionHolder,
        currentBody: String,
        selection: MutableState<TextFieldValue>,
    ) {
        // A range selected in the old text may not fit the new body, so it is collapsed to its
        // end: 3..7 becomes 7..7. A collapsed cursor is left as it is.
        if (selectionHolder.text != currentBody && !selection.value.selection.collapsed) {
            selection.value = selection.value.copy(selection = selection.value.selection.end.let { TextRange(it, it) })
        }
    }

    /** Shows the pending editor message once and clears it. */
    suspend fun showSourceToast(
        state: MutableState<EditorState>,
        toast: ToastHolder,
        viewModel: EditorViewModel,
    ) {
        // With no pending message the effect does nothing and the state stays unchanged.
        val message = state.value.message ?: return
        toast.show(message, ToastTone.Info)
        // Clearing the message after showing it keeps a rerun of the effect from showing it twice.
        viewModel.uiState.update { it.copy(message = null) }
    }

    /** Shows the pending draft message once and clears it. */
    suspend fun showDraftToast(
        state: MutableState<DraftUi>,
        toast: ToastHolder,
        viewModel: DraftViewModel,
    ) {
        val message = state.value.message ?: return
        toast.show(message, ToastTone.Good)
        viewModel.uiState.update { it.copy(message = null) }
    }

    /** Reads the picked file's name and size, then parses it; only .docx files are accepted. */
    suspend fun readDocx(context: Context, uri: Uri) = runCatching {
        // This fallback name is kept when the provider returns no row or a null name. The size
        // then stays 0.
        var name = "draf.docx"
        var size = 0L
        // The projection order fixes the column indexes: 0 is the name and 1 is the size.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                name = c.getString(0) ?: name
                size = c.getLong(1)
            }
        }
        // The check ignores case, so "Tugas.DOCX" passes and "tugas.doc" fails. It runs before the
        // stream is opened, so any other type is never read.
        if (!name.lowercase().endsWith(".docx")) {
            throw FormException("Pilih file Word .docx. File .doc lama perlu disimpan ulang sebagai .docx dulu.")
        }
        val input = context.contentResolver.openInputStream(uri)
            ?: throw FormException("File tidak dapat dibuka.")
        // use closes the stream even when parsing throws. runCatching turns any thrown error into
        // a failed Result.
        val parsed = input.use { DocxParser.parse(it, size) }
        Triple(name, parsed.first, parsed.second)
    }

    /** Updates the guide's checklist flags from the form state. */
    suspend fun updateChecklist(
        step: StepController?,
        state: MutableState<GenerateState>,
    ) {
        // Length is counted after trimming, so "  Ekonomi " gives 7 and fails the 8 minimum.
        step?.setCondition(
            "title_ok",
            state.value.title.trim().length >= 8,
        )
        step?.setCondition("is_makalah", state.value.type == "MAKALAH")
        step?.setCondition("outline_ok", MakalahViewModel.outlineError(state.value.outline) == null)
    }

    /** Reports the path of the selected section and closes the panel on Home and Docs. */
    suspend fun navigateForSection(
        viewModel: SessionViewModel,
        nav: MutableState<NavSection>,
        screen: DraftScreen,
    ) {
        // This when covers every section, so a new NavSection value must get a path here.
        val target = when (nav.value) {
            NavSection.Home -> "/dashboard"
            NavSection.Create -> "/cari-judul"
            NavSection.Docs -> "/riwayat"
            NavSection.Account -> "/akun"
        }
        // Only a signed-in user is tracked. The call runs on the view model's scope, so it is not
        // cancelled along with this effect.
        if (viewModel.state.value.user != null) {
            viewModel.viewModelScope.launch { viewModel.trackRoute(target) }
        }
        // Create and Account leave the panel's visibility unchanged.
        if (nav.value == NavSection.Home || nav.value == NavSection.Docs) {
            screen.setVisible(false)
        }
    }

    /** Completes transitions of entries that are neither on the back stack nor still in use. */
    suspend fun markLoaded(
        state: State<Set<BackStackEntry>>,
        holder: AppPreferencesHolder,
        cache: List<BackStackEntry>,
    ) {
        state.value.forEach { entry ->
            if (entry !in holder.navigatorState.backStack.value && entry !in cache) {
                holder.navigatorState.completeTransition(entry)
            }
        }
    }

    /** Starts the collector without dispatching and returns its job. */
    suspend fun launchPair(scope: CoroutineScope, first: app.helpers.SelectionFlow, second: app.draft.TextSelectionState): Job {
        // UNDISPATCHED runs the collector in the caller's thread up to its first suspension
        // before launch returns.
        return scope.launch(start = CoroutineStart.UNDISPATCHED) {
            first.collect { value -> second.collect(value) }
        }
    }

    /** Stores the chosen theme under the preference key. */
    suspend fun writePreference(receiver: PreferenceWriter, prefs: AppPreferences, theme: ThemeMode) {
        // The enum name is stored, so renaming a ThemeMode constant changes the saved value.
        receiver.set(prefs.themeKey, theme.name)
    }
}
