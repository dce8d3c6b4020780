package app.titles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.data.TitleIdea
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.EmptyState
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode
import app.evnelor.ui.SectionCard
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.evnelor.ui.ToastTone
import app.evnelor.ui.ToolbarWithBack
import app.evnelor.ui.TwoToneHeadline
import app.icons.IconRegistry
import app.icons.NoIdeasIcon
import app.info.ThesisLevels
import app.network.ApiError
import app.network.ApiSuccess
import app.session.LocalAppContainer
import app.theme.DocTheme
import app.theme.LevelPalettes
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.util.AppUtils
import app.wiring.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The title finder (ImproveTitleRoute). Its screen class is missing from the first commit; it is
// written from the left-out pieces: TitleListContent's rows (intro, form, error, loading, no
// match, ideas, hint), their texts in app/draft/DraftSectionContent 3-5 and
// app/ui/content/ContentItems, TitleCard, and the "use this title" rule of
// app/draft/ExportAction2.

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
 * "Pakai judul ini" hands the title back: for a makalah idea with questions also its problems and
 * discussion, one per line ([onSelectTyped]); otherwise the title and the type's label.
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
    val vm: TitleViewModel = viewModel { TitleViewModel(container) }
    val st by vm.state.collectAsState()
    val colors = LocalMsColors.current
    val typography = LocalMsTypography.current
    val clipboard = LocalClipboardManager.current
    val toast = LocalToastHolder.current
    LaunchedEffect(title) {
        if (title.isNotBlank() && !vm.state.value.searched) {
            vm.setTopic(title)
            vm.requestSuggestions(documentType)
        }
    }
    val level = ThesisLevels.findByCode(documentType)
    Column(Modifier.fillMaxSize().background(colors.background)) {
        ToolbarWithBack("Perbaiki judul", onBack)
        // A plain scrolling column: the rows are few (intro, form, at most a handful of ideas).
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            run {
                Column {
                    SectionLabel("Cari judul")
                    Spacer(Modifier.height(10.dp))
                    TwoToneHeadline("Ide judul", "yang layak diuji.", style = typography.headline)
                    Spacer(Modifier.height(4.dp))
                    Text("Tulis topik atau judul awalmu. Sigma AI menyarankan judul sesuai standar jenjangmu.", color = colors.textSecondary, style = typography.body)
                }
            }
            run {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    TextInputField(st.topic, vm::setTopic, label = "Topik atau judul awal", singleLine = false, minLines = 2, maxLength = 300)
                    if (documentType == "MAKALAH") {
                        TextInputField(st.course, vm::setCourse, label = "Mata kuliah", maxLength = 160)
                    }
                    StyledButton("Cari judul", { vm.submit(documentType) }, icon = IconRegistry.Sparkle, loading = st.loading, fullWidth = true)
                }
            }
            st.error?.let { error ->
                NoticeBanner(error, tone = NoticeMode.Danger, icon = IconRegistry.danger)
            }
            if (st.loading) {
                run {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = colors.accent)
                    }
                }
            } else if (st.noMatch) {
                run {
                    EmptyState(NoIdeasIcon, "Belum ada ide yang cocok.", "Coba tulis topikmu dengan kata lain atau lebih spesifik.")
                }
            } else {
                st.ideas.forEachIndexed { index, idea ->
                    SectionCard {
                        with(
                            TitleCard(
                                idea,
                                colors,
                                {
                                    if (level.value == "MAKALAH" && idea.questions.isNotEmpty()) {
                                        onSelectTyped(idea.title, idea.questions.joinToString("\n"), idea.pembahasan.joinToString("\n"))
                                    } else {
                                        onSelectTitle(idea.title, level.title)
                                    }
                                },
                                LevelPalettes.forType(type),
                                {
                                    clipboard.setText(AnnotatedString(idea.title))
                                    toast.show("Judul disalin.", ToastTone.Good)
                                },
                                index,
                            ),
                        ) { Content() }
                    }
                }
                if (!st.searched) {
                    run {
                        Text(
                            "Skor rekomendasi dan kebaruan hanya membaca indikasi dari formulasi judul. Pastikan lewat penelusuran literatur dan diskusi dengan dosen pembimbing.",
                            color = colors.textMuted,
                            style = typography.caption,
                        )
                    }
                }
            }
        }
    }
}
