/*
 * Shows the progress screen for one project's draft generation, driven by the StateFlow of a
 * GenerationViewModel keyed to the project id. The screen polls again each time it resumes, and it
 * turns the run status into a kicker, a headline and a subtitle. It shows an animated progress bar
 * with a live caption, the pipeline steps, and banners for an exhausted quota or a slow run. When
 * the status becomes Done, a one-time effect plays a sound, leaves processing mode, refreshes the
 * documents and hands the project id to onDone.
 */
package app.draft3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.evnelor.ui.StickyBottomBar as FooterActions
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.SectionCard as SurfaceCard
import app.evnelor.ui.TitleText
import app.evnelor.ui.NoticeMode as Tone
import app.evnelor.ui.ToolbarWithBack
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import documents.LocalDocuments
import app.icons.ClockIcon
import app.icons.WarningIcon
import app.info.ThesisLevels
import pro.evnelor.app.ui.nav.ProcessingRoute
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.StandardEasing
import app.payment2.BottomActions
import app.util.AppUtils

/** Sub-langkah dekoratif per langkah. */
private val SUBSTEPS: List<List<String>> = listOf(
    listOf(
        "Mengurai variabel, objek, lokasi, dan fokus utama dari judul…",
        "Mencocokkan pendekatan penelitian dengan rumusan masalah…",
        "Menyusun peta argumen agar setiap bab saling terhubung…",
    ),
    listOf(
        "Menelusuri jurnal relevan dan memeriksa metadata DOI…",
        "Menyaring referensi berdasarkan rentang tahun dan gaya sitasi…",
        "Mengelompokkan sumber untuk latar belakang, teori, dan metode…",
    ),
    listOf(
        "Menulis konteks umum dan kesenjangan empiris…",
        "Memperkuat urgensi penelitian dengan sitasi yang relevan…",
        "Menyelaraskan rumusan masalah, tujuan, dan manfaat…",
    ),
    listOf(
        "Membandingkan penelitian terdahulu dan menemukan celah…",
        "Mengembangkan landasan teori per konstruk…",
        "Menghubungkan teori, kerangka berpikir, dan hipotesis…",
    ),
    listOf(
        "Menentukan desain, subjek, dan teknik pengumpulan data…",
        "Merinci instrumen serta prosedur validitas…",
        "Memastikan teknik analisis menjawab setiap rumusan masalah…",
    ),
    listOf(
        "Merangkum tujuan, metode, dan kontribusi ke dalam abstrak…",
        "Memeriksa konsistensi istilah dan terjemahan abstrak…",
        "Menata halaman judul dan bagian awal…",
    ),
    listOf(
        "Mengurutkan sumber yang benar-benar dipakai di naskah…",
        "Menyeragamkan penulis, tahun, judul, DOI, dan format sitasi…",
        "Memeriksa pasangan sitasi dalam teks dan daftar pustaka…",
    ),
    listOf(
        "Memeriksa urutan BAB dan sub-bab…",
        "Menyesuaikan panjang isi dengan target halaman…",
        "Menyiapkan struktur final untuk dokumen, DOCX, dan PDF…",
    ),
)

/**
 * Layar progres generate draf.
 *
 * [route]: jenis draf, judul, dan id proyek.
 * [onBack]: kembali; progres tetap tersimpan.
 * [onDone]: dipanggil setelah generate selesai.
 * [onTopUp]: membuka penambahan kredit.
 */
@Composable
fun ProcessingScreen(
    route: ProcessingRoute,
    onBack: () -> Unit,
    onDone: (String) -> Unit,
    onTopUp: () -> Unit,
) {
    val container = LocalAppContainer.current
    // The key includes the project id, so each project gets its own ViewModel in the store, and
    // returning to the same project reuses its instance and progress.
    val vm: GenerationViewModel = viewModel(
        key = "processing-${route.projectId}",
        factory = viewModelFactory {
            // The factory runs only when no ViewModel exists yet for this key, so a later change
            // of title in the route does not reach an existing instance.
            initializer { GenerationViewModel(container, route.projectId, route.title) }
        },
    )
    val state by vm.state.collectAsState()
    val session = LocalSessionViewModel.current
    val colors = LocalMsColors.current
    val documents = LocalDocuments.current

    /* Keluar aplikasi lalu buka kembali harus membaca progres nyata. */
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Each ON_RESUME triggers a fresh poll, so progress made while the app was in the
        // background shows at once instead of waiting for the next poller tick.
        vm.poll()
    }

    /* Selesai: refresh, lalu buka Hasil. */
    LaunchedEffect(state.run) {
        // The effect restarts whenever run changes, but this work happens only for Done, so every
        // other status change passes through it without side effects.
        if (state.run == ProcessingStatus.Done) {
            AppUtils.playSfx(container.context)
            // session can be null, and then the exit step is skipped while the refresh and
            // navigation still run.
            session?.exitProcessing()
            // The documents are refreshed before onDone hands control to the next screen.
            documents.refresh(route.projectId)
            onDone(route.projectId)
        }
    }

    /* Progres tidak melebihi jumlah langkah. */
    val progressFraction = state.stage.coerceAtMost(stageLabels.size) / stageLabels.size.toFloat()
    // The fraction changes in whole-stage jumps, so the 600 ms tween smooths each jump instead of
    // snapping the bar forward.
    val progress by animateFloatAsState(
        targetValue = progressFraction,
        animationSpec = tween(durationMillis = 600, easing = StandardEasing),
        label = "pct",
    )
    // Failed is drawn exactly like Paused here, with the same labels and paused styling, and only
    // Running or Done hide the footer actions.
    val paused = state.run == ProcessingStatus.Paused || state.run == ProcessingStatus.Failed
    // These values are declared without a value so that each branch below must assign all three; a
    // new status value would need its own branch before this compiles.
    val kicker: String
    val headline: String
    val sub: String
    when (state.run) {
        ProcessingStatus.Blocked -> {
            kicker = "Butuh kredit"
            headline = "Jatah gratis sudah habis."
            sub = "Tambah kredit untuk lanjut."
        }

        ProcessingStatus.Done -> {
            kicker = "Selesai"
            headline = "Drafmu sudah siap!"
            sub = "Membuka dokumen."
        }

        ProcessingStatus.Paused, ProcessingStatus.Failed -> {
            kicker = "Dijeda"
            headline = "Generate dijeda."
            sub = "Progresmu tetap tersimpan."
        }

        ProcessingStatus.Running -> {
            kicker = "Sedang menyusun"
            headline = "Menyusun drafmu…"
            sub = "Sub-bab demi sub-bab."
        }
    }

    /* Pesan dari status, atau sub-langkah dekoratif dari langkah berjalan. */
    val stageIndex = state.stage.coerceAtMost(stageLabels.lastIndex)
    // A message from the state always wins; otherwise Done shows a fixed line, and any other
    // status shows a substep of the current stage.
    val live = state.message ?: if (state.run == ProcessingStatus.Done) {
        "Seluruh pemeriksaan selesai."
    } else {
        // detailTick is raised every 3.2 s by the kind-0 poller, so the caption cycles through
        // three lines; for example, tick 4 gives 4 % 3 = 1, the second line of that stage.
        SUBSTEPS[stageIndex][state.detailTick % 3]
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas),
    ) {
        // The toolbar title comes from the thesis level that matches route.type, not from the
        // project title.
        ToolbarWithBack(
            title = ThesisLevels.findByCode(route.type).title,
            onBack = onBack,
            subtitle = "Boleh tutup aplikasi — progres tersimpan",
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The kicker gets the section style when the run is paused, failed or blocked.
            SectionLabel(
                text = kicker,
                isSection = paused || state.run == ProcessingStatus.Blocked,
            )
            TitleText(
                title = headline,
                subtitle = sub,
                titleStyle = LocalMsTypography.current.title,
            )

            // A blank title shows no quote line at all rather than an empty pair of quotes.
            if (route.title.isNotBlank()) {
                val quoted = "“" + route.title + "”"
                Text(
                    text = quoted,
                    color = colors.fg2,
                    maxLines = 3,
                    style = LocalMsTypography.current.body,
                )
            }

            /* Jatah gratis habis: minta tambah kredit. */
            if (state.run == ProcessingStatus.Blocked) {
                // This banner appears only while the status is Blocked, next to the "Butuh kredit"
                // kicker, so the footer's top-up action has context.
                NoticeBanner(
                    (
                        "Kamu sudah memakai jatah generate gratis. Tambah kredit untuk generate " +
                            "kapan saja — dokumen dengan kredit langsung terbuka penuh."
                        ),
                    tone = Tone.Warn,
                    icon = WarningIcon,
                )
            }

            // The meter takes the animated value for the bar but the raw stage number, so any
            // stage labelling inside it does not follow the animation.
            SurfaceCard {
                DegreeMeter(
                    progress = progress,
                    caption = live,
                    paused = paused,
                    stage = state.stage,
                    colors = colors,
                )
            }

            SurfaceCard {
                // currentIndex is passed uncoerced, unlike the progress fraction and stageIndex
                // above, so PipelineStep itself sees stage values past the last label.
                PipelineStep(
                    stages = stageLabels,
                    currentIndex = state.stage,
                    paused = paused,
                    colors = colors,
                )
            }

            /* Berjalan lebih dari semenit: beri tahu bahwa bab panjang butuh waktu. */
            if (state.slow && state.run == ProcessingStatus.Running) {
                NoticeBanner(
                    (
                        "Bab yang panjang butuh waktu lebih lama. Kamu boleh menutup aplikasi — " +
                            "generate tetap tersimpan dan bisa dilanjutkan dari Dokumen."
                        ),
                    tone = Tone.Neutral,
                    icon = ClockIcon,
                )
            }
        }

        // The footer appears only for Blocked, Paused or Failed; a running or finished job offers
        // no actions here, only the back button.
        if (state.run != ProcessingStatus.Running && state.run != ProcessingStatus.Done) {
            FooterActions {
                // BottomActions receives the ViewModel and its own State collected from the same
                // flow, so it reads the same status as the rest of this screen.
                BottomActions(
                    viewModel = vm,
                    state = vm.state.collectAsState(),
                    onLater = onBack,
                    onTopUp = onTopUp,
                )
            }
        }
    }
}
