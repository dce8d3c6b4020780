/*
 * Renders a project's document reader in Compose and sends the reader's actions back to a
 * DraftViewModel. The view model is created per project id, and its uiState flow is collected into
 * `ui` and mirrored into a MutableState that the list and paraphrase helpers read. Whether the
 * document is paid decides most of the screen: a preview gets only the unlock paths, which lead to
 * checkout, while a paid document gets download, history and editing. Four bottom sheets can open
 * on top of the main column: the selected-paragraph sheet, the download sheet, the table of
 * contents and the revision history. Each is driven by its own boolean state or by `ui.selected`.
 * Exported files are opened or shared through a FileProvider URI, or copied to a place the user
 * picks.
 */
package screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.data.DocumentContent
import app.draft.DocumentUi
import app.draft.DraftViewModel
import app.draft.ExportAction2
import app.draft.InitializerLambda
import app.draft.FileAction
import app.draft.ParagraphListContent
import app.draft.ParagraphSheetContent
import app.draft.ParaphraseAction
import app.draft.PickedText
import app.draft.PreferenceAction
import app.draft.SelectionActionBar
import app.draft.applySuggestion
import app.draft.askSigma
import app.draft.clearSelection
import app.draft.continueDocument
import app.draft.select
import app.draft.undoRevision
import app.evnelor.ui.BottomSheet
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.ContentContainer
import app.evnelor.ui.Divider
import app.evnelor.ui.IconAction
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.StyledButton
import app.evnelor.ui.ToastTone
import app.evnelor.ui.ToolbarWithBack
import app.icons.IconRegistry
import app.session.LocalAppContainer
import app.session.SessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import kotlinx.coroutines.flow.update
import androidx.navigation.NavHostController
import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.DocumentRoute
import java.io.File

/**
 * The document reader (DocumentRoute; RouteContent 6 called DocumentScreenKt.DocumentScreen,
 * missing). Top bar: table of contents, revision history, download (ActionBarLambda 0); the
 * sections (ParagraphListContent); bottom bar: unlock, or DOCX/PDF with the selection hint
 * (ActionBarLambda 1); the selection bar, the Sigma AI sheet and the download sheet.
 * [onExport] opens checkout: a pack id, or null for this project.
 */
@Composable
fun DocumentScreen(
    projectId: String,
    onBack: () -> Unit,
    onExport: (String?) -> Unit,
    onEdit: () -> Unit,
    session: SessionViewModel? = null,
) {
    val container = LocalAppContainer.current
    // The key includes the project id, so each project gets its own view model in the store and
    // switching documents never reuses another project's draft state.
    val vm: DraftViewModel = viewModel(key = "document:$projectId") { InitializerLambda(container, projectId, 0)(this) as DraftViewModel }
    val ui by vm.uiState.collectAsState()
    // ParagraphListContent and ParaphraseAction read the state through a MutableState.
    val uiState = remember { mutableStateOf(vm.state.value) }
    // This runs on every recomposition, so the mirror starts from vm.state's value and then always
    // takes the newest collected state before the list below reads it.
    uiState.value = ui
    val picked = remember { mutableStateOf<PickedText?>(null) }
    val downloadOpen = remember { mutableStateOf(false) }
    val tocOpen = remember { mutableStateOf(false) }
    val historyOpen = remember { mutableStateOf(false) }
    val continueRequest = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val toasts = LocalToastHolder.current
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current

    // The effect restarts whenever the flag changes. Setting it back to false first lets a later
    // true start it again, and the restart caused by the reset finds false and does nothing.
    LaunchedEffect(continueRequest.value) {
        if (continueRequest.value) {
            continueRequest.value = false
            vm.continueDocument()
        }
    }
    // Messages of the jobs (generation paused, export failure) show once as a toast.
    LaunchedEffect(ui.message) {
        // A null message ends the effect. Clearing it in the view model after the toast means a
        // second identical message still shows, because the key goes null and then back to the
        // text.
        val message = ui.message ?: return@LaunchedEffect
        toasts.show(message, ToastTone.Info)
        vm.state.update { it.copy(message = null) }
    }

    val doc = ui.doc
    // A document that is not paid for shows its free part, then the lock card.
    val previewOnly = doc != null && !doc.paid
    // An empty DocumentContent keeps the toolbar title readable while the document is still
    // loading.
    val content = doc?.content ?: DocumentContent()
    // There are no revisions until the Sigma status has loaded.
    val revisions = ui.sigma.status?.revisions.orEmpty()

    Column(Modifier.fillMaxSize().background(colors.background)) {
        ToolbarWithBack(title = content.title, onBack = onBack) {
            // The top bar shows no actions until a document is loaded.
            if (doc != null) {
                IconAction(IconRegistry.TableOfContents, "Daftar isi", { tocOpen.value = true })
                // History is offered only for a paid document that has at least one revision.
                if (!previewOnly && revisions.isNotEmpty()) {
                    IconAction(IconRegistry.History, "Riwayat revisi", { historyOpen.value = true })
                }
                // In preview the download icon goes straight to checkout for this project (null
                // pack) instead of opening the download sheet.
                IconAction(IconRegistry.document, "Unduh", { if (previewOnly) onExport(null) else downloadOpen.value = true })
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The error is checked before the spinner. Once a document exists, a later error
                // never replaces the list.
                doc == null && ui.error != null -> NoticeBanner(ui.error!!, Modifier.padding(20.dp), tone = NoticeTone.Danger)
                doc == null -> CircularProgressIndicator(Modifier.align(Alignment.Center).size(28.dp), color = colors.accent)
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
                    content = ParagraphListContent(
                        !previewOnly, previewOnly, doc, doc.documentType.orEmpty(), content, uiState,
                        picked, onExport, { onExport(null) }, session, downloadOpen, colors, continueRequest,
                    ),
                )
            }
        }
        val pick = picked.value
        // The selection bar shows only while text is picked and no paragraph is selected yet. When
        // a paragraph is selected, the sheet below takes over and the bottom bar returns.
        if (pick != null && ui.selected == null) {
            // The selection goes to the view model first, then the local pick is cleared so the
            // bar disappears.
            SelectionActionBar(pick, onClear = { picked.value = null }, onAction = {
                vm.select(it)
                picked.value = null
            })
        } else if (doc != null) {
            ContentContainer(Modifier.navigationBarsPadding()) {
                if (previewOnly) {
                    StyledButton("Buka dokumen lengkap", { onExport(null) }, size = ButtonSize.Lg, icon = IconRegistry.OpenDocument, fullWidth = true)
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        StyledButton("DOCX", { PreferenceAction(vm, context, downloadOpen, 0).invoke() }, Modifier.weight(1f), icon = IconRegistry.document, fullWidth = true)
                        StyledButton("PDF", { PreferenceAction(vm, context, downloadOpen, 1).invoke() }, Modifier.weight(1f), variant = ButtonVariant.Ghost, icon = IconRegistry.pdf, fullWidth = true)
                    }
                    Text(
                        "Tekan lama lalu blok kalimat yang mau diubah bersama Asisten Pena.",
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        color = colors.textMuted,
                        textAlign = TextAlign.Center,
                        style = type.caption,
                    )
                }
            }
        }
    }

    val selected = ui.selected
    if (selected != null) {
        // The mode is remembered per selected paragraph, so choosing another paragraph resets it.
        // Editable paragraphs open in "revise" mode and others in "ask" mode.
        val mode = remember(selected) { mutableStateOf(if (selected.editable) "revise" else "ask") }
        val clipboard = LocalClipboardManager.current
        // Dismissing clears the selection in the view model, and since this sheet depends on
        // ui.selected, that alone closes it.
        BottomSheet(onDismiss = { vm.clearSelection() }) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
                ParagraphSheetContent(
                    paragraph = selected,
                    themeColors = colors,
                    revisionState = ui.sigma,
                    trialQuota = ui.sigma.status?.trial,
                    proposal = ui.sigma.suggestion,
                    onRevise = { vm.applySuggestion() },
                    onRetry = { ParaphraseAction(vm, uiState, 1).invoke() },
                    onInstructionChange = { v -> vm.state.update { it.copy(sigma = it.sigma.copy(instruction = v)) } },
                    onSendQuestion = { vm.askSigma() },
                    onQuestionChange = { v -> app.draft.StateUpdateLambda(vm, 0).invoke(v) },
                    clipboardManager = clipboard,
                    toastHolder = toasts,
                    modeState = mode,
                    onPresetAction = { action -> vm.performAction(action, false) },
                )
            }
        }
    }

    // The save launcher is registered only while the download sheet is open, so Save is usable
    // only from that sheet.
    if (downloadOpen.value) {
        // ComposeLambda2 0: the picked place gets a copy of the exported file.
        val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
            val file = vm.state.value.downloaded
            // A cancelled picker gives a null uri, and then no toast is shown.
            if (uri != null && file != null) {
                val ok = saveDocument(context, uri, file)
                toasts.show(if (ok) "Dokumen tersimpan." else "Dokumen belum dapat disimpan.", if (ok) ToastTone.Good else ToastTone.Error)
            }
        }
        BottomSheet(onDismiss = { ParaphraseAction(vm, downloadOpen, 0).invoke() }) {
            DownloadSheet(
                ui,
                onOpen = { file, mime -> FileAction({ f: Any?, m: Any? -> openFile(context, f as File, m as String, Intent.ACTION_VIEW) }, file, mime, 0).invoke() },
                onExport = { format -> vm.exportDocument(context, format) },
                onSave = { file -> saveLauncher.launch(file.name) },
                onShare = { file, mime -> FileAction({ f: Any?, m: Any? -> openFile(context, f as File, m as String, Intent.ACTION_SEND) }, file, mime, 1).invoke() },
            )
        }
    }

    if (tocOpen.value) {
        BottomSheet(onDismiss = { tocOpen.value = false }) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
                Text("Daftar isi", color = colors.textPrimary, style = type.title)
                Spacer(Modifier.height(8.dp))
                // The table of contents lists every section, including ones past a lock. For
                // those, sectionItemIndex returns null.
                ui.sections.forEach { sec ->
                    Text(
                        sec.label,
                        // Closes the sheet, then scrolls to the section's first item.
                        Modifier.fillMaxWidth().clickable { ExportAction2(sectionItemIndex(ui, sec.id), scope, tocOpen, listState, 0).invoke() }
                            .padding(vertical = 10.dp),
                        color = colors.textSecondary,
                        style = type.body,
                    )
                }
            }
        }
    }

    if (historyOpen.value) {
        BottomSheet(onDismiss = { historyOpen.value = false }) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Riwayat revisi Sigma AI", color = colors.textPrimary, style = type.headline)
                revisions.forEach { r ->
                    Column {
                        // A revision with a blank label falls back to its action name.
                        Text(r.label.ifBlank { r.action }, color = colors.textPrimary, style = type.label)
                        Text(r.sectionLabel, color = colors.textMuted, style = type.caption)
                        Text(r.preview, color = colors.textSecondary, maxLines = 2, style = type.body)
                        // ActionRunner 0: a revision not yet undone can be.
                        if (!r.undone) StyledButton("Urungkan", { vm.undoRevision(r.id) }, size = ButtonSize.Sm, variant = ButtonVariant.Ghost)
                    }
                }
            }
        }
    }
}

/**
 * The download sheet (the document branch of payment2's PaymentContent): a running export shows
 * its spinner; a ready file offers open, save and share; otherwise the two formats.
 */
@Composable
private fun DownloadSheet(
    state: DocumentUi,
    onOpen: (File, String) -> Unit,
    onExport: (String) -> Unit,
    onSave: (File) -> Unit,
    onShare: (File, String) -> Unit,
) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
        Text("Unduh dokumen", color = colors.textPrimary, style = type.title)
        Text(state.doc?.content?.title.orEmpty(), color = colors.textMuted, maxLines = 1, style = type.bodySmall)
        Spacer(Modifier.height(16.dp))
        val generating = state.downloading
        val ready = state.downloaded
        // A running export takes precedence over a finished file, so the spinner hides an earlier
        // result until the new export ends.
        if (generating != null) {
            Row(Modifier.fillMaxWidth().padding(vertical = 18.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(20.dp), color = colors.accent, strokeWidth = 2.dp)
                Spacer(Modifier.width(10.dp))
                // The format string is shown uppercased; for example "pdf" reads "Menyiapkan
                // PDF…".
                Text("Menyiapkan ${generating.uppercase()}\u2026", color = colors.textSecondary, style = type.bodySmall)
            }
        } else if (ready != null) {
            // Without a known mime type the file is opened and shared as generic binary data.
            val mime = state.downloadedMime ?: "application/octet-stream"
            NoticeBanner("${ready.name} siap.", tone = NoticeTone.Good, icon = IconRegistry.Check)
            Spacer(Modifier.height(12.dp))
            StyledButton("Buka", { onOpen(ready, mime) }, icon = IconRegistry.OpenDocument, fullWidth = true)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StyledButton("Simpan", { onSave(ready) }, Modifier.weight(1f), variant = ButtonVariant.Ghost, icon = IconRegistry.Save, fullWidth = true)
                StyledButton("Bagikan", { onShare(ready, mime) }, Modifier.weight(1f), variant = ButtonVariant.Ghost, icon = IconRegistry.Share, fullWidth = true)
            }
        } else {
            // These format strings, "docx" and "pdf", are the values the spinner later shows
            // uppercased.
            FormatRow("Word (DOCX)", "Format akademik, bisa kamu sunting") { onExport("docx") }
            Divider()
            FormatRow("PDF", "Siap cetak dan dibagikan") { onExport("pdf") }
        }
    }
}

@Composable
private fun FormatRow(title: String, subtitle: String, onClick: () -> Unit) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp)) {
        Text(title, color = colors.textPrimary, style = type.title)
        Text(subtitle, color = colors.textMuted, style = type.caption)
    }
}

/** The LazyColumn index of a section's first block: after the header, the abstract and earlier sections' blocks. */
private fun sectionItemIndex(ui: DocumentUi, sectionId: String): Int? {
    // The count starts at 1 for the header item and adds 1 more when an abstract is present.
    // Example: with an abstract, section A of 3 blocks and no lock starts at 2. Section B then
    // starts at 5, because B's id is matched before its lock is checked. If B locks at block 2,
    // only its blocks 0 and 1 are counted (7), and the loop then returns null, so any later
    // section has no index.
    var index = 1 + (if (ui.abstrak != null) 1 else 0)
    for (sec in ui.sections) {
        if (sec.id == sectionId) return index
        val lock = sec.parsed.lockStart
        // Only blocks before lockStart are shown in the list, so only those are counted.
        index += sec.parsed.blocks.count { lock == null || it.index < lock }
        // The list stops at the first locked section.
        if (lock != null) return null
    }
    return null
}

/** Copies [file] to the picked [uri]; every failure gives false. */
fun saveDocument(context: Context, uri: Uri, file: File): Boolean = runCatching {
    // A null stream from openOutputStream makes `!!` throw, and an unreadable file throws too.
    // Both become false through runCatching, and `use` closes whichever streams were opened.
    context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
}.isSuccess

/** Opens or shares the exported file through the app's FileProvider. */
private fun openFile(context: Context, file: File, mime: String, action: String) {
    // The authority is the package name plus ".fileprovider", and the resulting content URI is
    // what the other app receives instead of a file path.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    // The read grant lets the receiving app open the content URI. NEW_TASK is added because the
    // context passed in may not be an Activity.
    val intent = Intent(action).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    // SEND carries the URI as EXTRA_STREAM with the type set on the intent. VIEW carries it as the
    // intent's data together with the type.
    if (action == Intent.ACTION_SEND) intent.setType(mime).putExtra(Intent.EXTRA_STREAM, uri) else intent.setDataAndType(uri, mime)
    try {
        // Sharing goes through a chooser, which needs NEW_TASK of its own. Viewing starts the
        // intent directly.
        context.startActivity(if (action == Intent.ACTION_SEND) Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) else intent)
    } catch (_: ActivityNotFoundException) {
        // A short toast replaces the crash when no installed app can handle the file.
        Toast.makeText(context, "Tidak ada aplikasi yang dapat membuka berkas ini.", Toast.LENGTH_SHORT).show()
    }
}

/**
 * DocumentRoute's content (RouteContent 6): back pops the reader; onExport is NavLambda 12, which
 * opens checkout for a picked pack alone, or else for this project.
 */
@Composable
fun DocumentRouteContent(route: DocumentRoute, navController: NavHostController, session: SessionViewModel) {
    // Editing is not wired here (onEdit does nothing). Back pops only the reader.
    DocumentScreen(
        route.projectId,
        onBack = { navController.popBackStack() },
        onExport = { packId -> navController.navigate(CheckoutRoute(packId, if (packId == null) route.projectId else null)) },
        onEdit = {},
        session = session,
    )
}
