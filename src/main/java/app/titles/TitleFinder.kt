package app.titles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.data.TitleIdea
import app.evnelor.ui.EmptyState
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.SectionCard
import app.evnelor.ui.SkeletonBox
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.evnelor.ui.ToolbarWithBack
import app.icons.IconRegistry
import app.icons.NoIdeasIcon
import app.info.ThesisLevels
import app.network.ApiError
import app.network.ApiSuccess
import app.session.LocalAppContainer
import app.theme.DocTheme
import app.theme.LocalMsColors
import app.util.AppUtils
import app.wiring.AppContainer
import app.workspace.InitializerFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The title finder (ImproveTitleRoute). Its screen class is missing from the first commit; it draws
// TitleListContent's rows (intro, standards, form, error, loading, no match, ideas, hint), and
// this file holds what those rows name and no file has: the view model and its state, the form
// row, and the loading and no-match rows (texts of the left-out app/ui/content/ContentItems).

/** The card's name for the palette's accent. */
val DocTheme.color: androidx.compose.ui.graphics.Color get() = graphic

/** A title standard the server may answer with (the standards chips). */
data class StandardInput(val value: String, val label: String)

data class TitlesState(
    val topic: String = "",
    val course: String = "",
    val standard: String? = null,
    val loading: Boolean = false,
    val searched: Boolean = false,
    val error: String? = null,
    val noMatch: Boolean = false,
    val ideas: List<TitleIdea> = emptyList(),
)

/** POST /api/title-suggest's answer: ideas for the topic and the standard applied. */
@Serializable
data class TitleIdeasResponse(val ideas: List<TitleIdea> = emptyList(), val standard: String? = null)

class TitleViewModel(val container: AppContainer) : ViewModel() {
    val state = MutableStateFlow(TitlesState())

    fun setTopic(value: String) = state.update { it.copy(topic = value.take(300), error = null) }

    fun setCourse(value: String) = state.update { it.copy(course = value.take(160)) }

    fun selectStandard(input: StandardInput) = state.update { it.copy(standard = input.value) }

    /** The search button: a topic is needed. */
    fun submit(documentType: String) {
        if (state.value.topic.isBlank()) {
            state.update { it.copy(error = "Tulis topik atau judul awalmu dulu.") }
            return
        }
        requestSuggestions(documentType)
    }

    fun requestSuggestions(documentType: String) {
        val snapshot = state.value
        state.update { it.copy(loading = true, error = null, searched = true) }
        viewModelScope.launch {
            val body = buildJsonObject {
                put("topic", snapshot.topic.trim())
                put("documentType", documentType)
                if (snapshot.course.isNotBlank()) put("mataKuliah", snapshot.course.trim())
                snapshot.standard?.let { put("standard", it) }
            }
            val result = container.authRepository.client.post("/api/title-suggest", body, TitleIdeasResponse.serializer(), true)
            // The ideas are the finished title improvement the sound setting speaks of.
            if (result is ApiSuccess && result.value.ideas.isNotEmpty()) AppUtils.playSfx(container.context)
            state.update {
                when (result) {
                    is ApiSuccess -> it.copy(loading = false, ideas = result.value.ideas, noMatch = result.value.ideas.isEmpty(), standard = result.value.standard ?: it.standard)
                    is ApiError -> it.copy(loading = false, error = result.message)
                }
            }
        }
    }
}

/**
 * The finder opened from the generator with its [title] as the topic; it asks for ideas at once.
 * Its rows are TitleListContent's; "Pakai judul ini" hands the title back (ExportAction2): for a
 * makalah idea with questions also its problems and discussion, one per line ([onSelectTyped]);
 * otherwise the title and the type's label.
 */
@Composable
fun ImprovedTitleScreen(
    onSelectTitle: (String, String) -> Unit,
    onSelectTyped: (String, String, String) -> Unit,
    title: String,
    documentType: String,
    onBack: () -> Unit,
    type: String,
) {
    val container = LocalAppContainer.current
    val vm: TitleViewModel = viewModel { InitializerFactory(container, 2)(this) as TitleViewModel }
    val st = vm.state.collectAsState()
    val colors = LocalMsColors.current
    val clipboard = LocalClipboardManager.current
    val toast = LocalToastHolder.current
    val keyboard = LocalSoftwareKeyboardController.current
    LaunchedEffect(title) {
        if (title.isNotBlank() && !vm.state.value.searched) {
            vm.setTopic(title)
            vm.requestSuggestions(documentType)
        }
    }
    // The ideas are asked for the screen's document type, the one standard the screen knows, so
    // the standards row stays hidden.
    val standard = StandardInput(documentType, ThesisLevels.findByCode(type).label)
    Column(Modifier.fillMaxSize().background(colors.background)) {
        ToolbarWithBack("Perbaiki judul", onBack)
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TitleListContent(false, listOf(standard), colors, standard, vm, keyboard, st, onSelectTyped, onSelectTitle, clipboard, toast)
                .invoke(this)
        }
    }
}

/**
 * The finder's form row (TitleListContent "form"): the topic, the course for a makalah, and the
 * search, which closes the keyboard and asks for ideas of [standard].
 */
class CompositeLambdaForm(
    private val standard: StandardInput,
    private val vm: TitleViewModel,
    private val keyboard: SoftwareKeyboardController?,
    private val state: State<TitlesState>,
) {
    @Composable
    fun Content() {
        val st = state.value
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            TextInputField(st.topic, vm::setTopic, label = "Topik atau judul awal", singleLine = false, minLines = 2, maxLength = 300)
            if (standard.value == "MAKALAH") {
                TextInputField(st.course, vm::setCourse, label = "Mata kuliah", maxLength = 160)
            }
            StyledButton(
                "Cari judul",
                {
                    keyboard?.hide()
                    vm.submit(standard.value)
                },
                icon = IconRegistry.Sparkle,
                loading = st.loading,
                fullWidth = true,
            )
        }
    }
}

/** The finder's fixed rows, as app/ui/content/ContentItems draws them: a loading card and no match. */
object TitleListSingletons {
    val loadingItem: @Composable LazyItemScope.(Int) -> Unit = {
        SectionCard {
            SkeletonBox(Modifier.fillMaxWidth().height(18.dp))
            Spacer(Modifier.height(8.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.7f).height(14.dp))
            Spacer(Modifier.height(12.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.5f).height(12.dp))
        }
    }

    val noMatchItem: @Composable LazyItemScope.() -> Unit = {
        EmptyState(NoIdeasIcon, "Belum ada ide yang cocok.", "Coba tulis topikmu dengan kata lain atau lebih spesifik.")
    }
}
