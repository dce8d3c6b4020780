/*
 * Builds a three-step Compose wizard for creating a document: choosing a type and title, filling
 * in the fields of a per-type profile, and adjusting settings. GenerateScreen gets a
 * PaperViewModel keyed by the route and collects its state together with the session state. It
 * reports selected state changes to an optional guide controller through keyed LaunchedEffects,
 * then sends st.step to one of the three step renderers. Credit figures are computed once per
 * recomposition in GenerateScreen and passed down to the settings step. The toolbar, progress bar,
 * bottom action bar and title-check dialog sit outside the animated step content, so they stay in
 * place when the step changes.
 */
package app.draft3

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.guide.ui.GuideStep
import app.guide.ui.LocalGuideController
import app.guide.ui.guideTarget
import app.info.Formats
import app.info.Info
import app.info.formatPrice
import app.data.AppConfig
import app.data.FieldType
import app.data.FieldSpec as FormField
import app.data.PageRange
import app.data.ThesisProfiles
import app.session.LocalAppContainer as LocalRepository
import app.session.LocalSessionViewModel as LocalSessionStore
import app.theme.EmphasizedEasing
import app.theme.LevelPalettes
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.cardShadow
import app.theme.pressScale
import app.evnelor.ui.StickyBottomBar as BottomActionBar
import app.evnelor.ui.HeadingText
import app.evnelor.ui.IconBadge
import app.evnelor.ui.LocalToastHolder as LocalToastHost
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.SectionCard
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StepProgressBar
import app.evnelor.ui.TextInputField
import app.evnelor.ui.ToolbarWithBack as TopBar
import app.ui.dialog.CampusPickerDialog
import app.ui.dialog.TitleCheckDialog
import app.icons.MsIcons
import app.icons.documentTypeIcon
import app.payment2.OutlineSection
import pro.evnelor.app.ui.nav.GenerateRoute

/**
 * Turns one FieldSpec into a TextInputField. The value comes from st.fieldValues by key, falling
 * back to an empty string when the key is absent. The error comes from st.fieldErrors, and every
 * edit is forwarded to vm.setField under the same key. The required marker is taken from
 * showInRow. Fields that reach this function through renderMainDataStep have already passed a
 * showInRow filter, so on that path they are always marked required.
 */
@Composable
fun renderFieldInput(field: FormField, st: PaperUiState, vm: PaperViewModel, modifier: Modifier) {
    // A Multiline field gets a minimum of three lines and keeps the Default IME action. Every
    // other type is single-line and uses Next, so the keyboard moves on to the following input.
    val isMultiline = field.type == FieldType.Multiline
    // An Email field, and the field keyed "nim", get no automatic capitalization. Email also turns
    // autocorrect off and requests the email keyboard; every other field gets word capitalization.
    val isEmail = field.type == FieldType.Email
    TextInputField(
        value = st.fieldValues[field.key] ?: "",
        onValueChange = { vm.setField(field.key, it) },
        modifier = modifier,
        label = field.label,
        placeholder = field.placeholder,
        helperText = field.hint,
        errorText = st.fieldErrors[field.key],
        required = field.showInRow,
        singleLine = !isMultiline,
        minLines = if (isMultiline) 3 else 1,
        keyboardOptions = KeyboardOptions(
            capitalization = if (!isEmail && field.key != "nim") KeyboardCapitalization.Words else KeyboardCapitalization.None,
            autoCorrectEnabled = !isEmail,
            keyboardType = if (isEmail) KeyboardType.Email else KeyboardType.Text,
            imeAction = if (isMultiline) ImeAction.Default else ImeAction.Next,
        ),
        maxLength = field.maxLength,
    )
}

/**
 * Middle step of the wizard (step index 1). The profile for st.type supplies the dynamic fields,
 * and the title can still be edited here in a 2 to 4 line box. Profile fields whose showInRow is
 * false are never rendered on this step.
 */
@Composable
fun renderMainDataStep(st: PaperUiState, vm: PaperViewModel) {
    val profile = ThesisProfiles.profileFor(st.type)
    HeadingText("Cuma sedikit lagi.", "Lengkapi data utama.", style = LocalMsTypography.current.headline)
    Text(profile.docNoun, color = LocalMsColors.current.textSecondary, style = LocalMsTypography.current.bodySmall)
    TextInputField(
        value = st.title,
        onValueChange = vm::setTitle,
        label = if (st.type == "MAKALAH") "Judul makalah" else "Judul penelitian",
        errorText = st.titleError,
        singleLine = false,
        minLines = 2,
        maxLines = 4,
        textStyle = LocalMsTypography.current.input,
    )
    // Dynamic per-type fields (the profile drives the form).
    Box(modifier = Modifier.guideTarget("gen_fields")) {
        // filterTo(ArrayList()) keeps the profile's field order and produces the ArrayList type
        // that renderFieldRows requires.
        renderFieldRows(profile.fields.filterTo(ArrayList()) { it.showInRow }, st, vm)
    }
    Row(verticalAlignment = Alignment.Top) {
        Icon(MsIcons.Check, null, Modifier.padding(top = 1.dp).size(14.dp), tint = LocalMsColors.current.textMuted)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Data hanya digunakan untuk kustomisasi template dokumenmu.", color = LocalMsColors.current.textMuted, style = LocalMsTypography.current.caption)
    }
}

/**
 * Lays out fields in order and pairs up neighbours that are both halfWidth. For example, flags
 * [half, half, half, full] give one row for fields 0 and 1, then field 2 alone at full width,
 * because its neighbour is not half-width, then field 3. A half-width field with no half-width
 * partner falls back to full width. An empty list produces an empty Column.
 */
@Composable
fun renderFieldRows(fields: ArrayList<FormField>, st: PaperUiState, vm: PaperViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A manual index is used because each pass advances by either one field or two.
        var index = 0
        while (index < fields.size) {
            val field = fields[index]
            // getOrNull returns null for the last element, so the final field can never start a
            // pair.
            val next = fields.getOrNull(index + 1)
            // Two consecutive half-width fields share one row.
            if (field.halfWidth && next != null && next.halfWidth) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Both inputs get weight 1f, so they split the row evenly after the 10dp gap.
                    renderFieldInput(field, st, vm, Modifier.weight(1f))
                    renderFieldInput(next, st, vm, Modifier.weight(1f))
                }
                index += 2
                continue
            }
            renderFieldInput(field, st, vm, Modifier.fillMaxWidth())
            index += 1
        }
    }
}

/**
 * Entry composable for the wizard. onStarted, onOpenPricing and onOpenExisting are handed to the
 * child composables and the title-check dialog. prefill is applied once per distinct list value,
 * after which onPrefillConsumed is called.
 */
@Composable
fun GenerateScreen(
    route: GenerateRoute,
    onBack: () -> Unit,
    onStarted: (String, String, String) -> Unit,
    onOpenPricing: () -> Unit,
    onOpenExisting: ((String, String) -> Unit)?,
    prefill: List<String>?,
    onPrefillConsumed: (() -> Unit)?,
) {
    val repository = LocalRepository.current
    // The key includes route.hashCode(), so each distinct route gets its own PaperViewModel.
    // Recompositions with the same route reuse the existing instance, and the factory lambda runs
    // only when no view model exists yet under that key.
    val vm: PaperViewModel = viewModel(key = "generate-${route.hashCode()}") { PaperViewModel(repository, route) }
    val st by vm.state.collectAsState()
    // Requires a non-null LocalSessionStore provider; the !! throws a NullPointerException when
    // none is present.
    val session by LocalSessionStore.current!!.state.collectAsState()
    val config = session.config
    val balance = session.balance
    val keyboard = LocalSoftwareKeyboardController.current
    val makalahEnabled = session.features.isEnabled("makalah")
    // Runs on first composition and again whenever the session config changes, pushing the new
    // config into the view model.
    LaunchedEffect(config) { vm.updateConfig(config) }
    val guide = LocalGuideController.current
    val toastHost = LocalToastHost.current
    // Guide callbacks are all null-safe, so with no guide controller these effects do nothing.
    LaunchedEffect(Unit) { guide?.onGenerateOpened() }
    // Restarts only when the title, the type, the outline setting or the reference count changes.
    // Edits to other fields do not notify the guide.
    LaunchedEffect(st.title, st.type, st.settings.outline, st.settings.referenceCount) { guide?.onGenerateInput(vm, st) }
    LaunchedEffect(st.showTitleCheck) { guide?.onTitleCheckChanged(st.showTitleCheck) }
    LaunchedEffect(st.step) { guide?.onGenerateStep(st.step) }
    // Keyed on the prefill list itself, so an equal list does not re-run the effect. A null
    // prefill is skipped and does not trigger onPrefillConsumed.
    LaunchedEffect(prefill) {
        if (prefill != null) {
            vm.applyPrefill(prefill, toastHost)
            onPrefillConsumed?.invoke()
        }
    }
    // System back goes through vm.back with onBack, the same path the toolbar's back button takes.
    BackHandler { vm.back(onBack) }

    val lengthOptions = PaperViewModel.lengthOptions(config, vm.uiState.value.type)
    // These values are recomputed on every recomposition from the current config, type and length,
    // and passed down to the settings step and the bottom bar.
    val requiredCredits = PaperViewModel.requiredCredits(config, st.type, st.length)
    // A null balance counts as zero credits, so hasEnoughCredits is false whenever requiredCredits
    // is positive.
    val credits = balance?.credits ?: 0
    val hasEnoughCredits = credits >= requiredCredits
    // True only when freeAvailable is exactly false, not null, and credits fall short. For
    // example, 3 credits against 5 required with freeAvailable false gives true. The same numbers
    // with a null balance give false.
    val outOfFree = balance?.freeAvailable == false && !hasEnoughCredits

    Column(modifier = Modifier.fillMaxSize().background(LocalMsColors.current.background).statusBarsPadding()) {
        // stepLabels[st.step] assumes st.step stays within 0..2; any other value throws an index
        // error here.
        TopBar(
            title = "Buat dokumen",
            onBack = { vm.back(onBack) },
            subtitle = "Langkah ${st.step + 1} dari 3 · ${stepLabels[st.step]}",
            actions = { renderCategoryChip(st.type) },
        )
        // Float division maps steps 0, 1 and 2 to progress 0.33, 0.67 and 1.0.
        StepProgressBar(progress = (st.step + 1) / 3f, segments = 3)
        // Crossfades between steps. The content lambda receives the animated target step, so
        // during a transition the outgoing step keeps rendering its own content until it fades
        // out.
        AnimatedContent(
            targetState = st.step,
            modifier = Modifier.weight(1f),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "generateStep",
        ) { s ->
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Index 0 is type and title, index 1 is main data, and any other index falls
                // through to settings.
                when (s) {
                    0 -> renderTypeAndTitleStep(st, makalahEnabled, vm, config)
                    1 -> renderMainDataStep(st, vm)
                    else -> renderSettingsStep(
                        st, vm, lengthOptions, requiredCredits, credits, hasEnoughCredits, outOfFree,
                        balance?.freeAvailable == true, onOpenPricing, config.voucherPrice, config.startingPackPrice,
                    )
                }
            }
        }
        // The bottom bar stays outside the scrolling, animated area. rememberUpdatedState(st)
        // hands it a State object that is refreshed on every recomposition, so lambdas inside can
        // read the latest UI state.
        BottomActionBar {
            BottomActionBarContent(
                keyboard, vm, hasEnoughCredits, lengthOptions, requiredCredits, config, guide, onStarted,
                rememberUpdatedState(st), onOpenPricing,
            )
        }
    }
    // The dialog stays composed for as long as st.showTitleCheck is true. If onOpenExisting is
    // null, the open-existing action does nothing. The dialog is highlighted only while the
    // guide's current step is TitleCheck.
    if (st.showTitleCheck) {
        TitleCheckDialog(
            state = st,
            onRetry = vm::runCheck,
            onDismiss = { vm.dismissCheck() },
            onAccept = { vm.acceptSuggestion() },
            onOpenPricing = onOpenPricing,
            onOpenExisting = { onOpenExisting?.invoke(st.type, st.title) },
            highlighted = guide?.currentStep == GuideStep.TitleCheck,
        )
    }
}

/** Step 3 — settings + generate. */
@Composable
fun renderSettingsStep(
    st: PaperUiState,
    vm: PaperViewModel,
    lengthOptions: PageRange,
    requiredCredits: Int,
    credits: Int,
    hasEnoughCredits: Boolean,
    outOfFree: Boolean,
    showFreeNote: Boolean,
    onOpenPricing: () -> Unit,
    voucherPrice: Int,
    startingPackPrice: Int?,
) {
    val colors = LocalMsColors.current
    // Shorthand for st.settings, shared by the outline, style, reference and advanced sections.
    val g = st.settings
    val isMakalah = st.type == "MAKALAH"
    val profile = ThesisProfiles.profileFor(st.type)
    // rememberSaveable keeps the advanced section open across configuration changes. The campus
    // picker flag below uses plain remember, so the picker starts closed again whenever this
    // composable is recreated.
    var advancedOpen by rememberSaveable { mutableStateOf(false) }
    var campusPickerOpen by remember { mutableStateOf(false) }

    HeadingText("Pengaturan draf.", "Ubah seperlunya.", style = LocalMsTypography.current.headline)
    // The banner appears only when the free quota is exhausted and credits are short, and its
    // action opens pricing.
    if (outOfFree) {
        NoticeBanner(
            "Jatah generate gratis bulan ini sudah terpakai. Dokumen yang dibuat dengan kredit langsung terbuka penuh.",
            title = "Jatah gratis terpakai",
            action = { TextButton(onClick = onOpenPricing) { Text("Lihat paket kredit") } },
        )
    }
    SectionCard(modifier = Modifier.guideTarget("gen_length")) {
        LengthSettings(st, lengthOptions, vm, colors, hasEnoughCredits, requiredCredits, onOpenPricing, credits)
    }
    // The outline card exists only for the MAKALAH type.
    if (isMakalah) {
        val bringIntoView = remember { BringIntoViewRequester() }
        val guideStep = LocalGuideController.current?.currentStep
        // Each time the guide's current step changes to a non-null value, the outline card is
        // scrolled into view.
        LaunchedEffect(guideStep) {
            if (guideStep != null) bringIntoView.bringIntoView()
        }
        SectionCard(modifier = Modifier.bringIntoViewRequester(bringIntoView).guideTarget("gen_outline")) {
            OutlineSection(g, vm, colors, st)
        }
    }
    SectionCard { StyleSettings(isMakalah, g, vm) }
    SectionCard { ReferenceSettings(g, vm, colors) }
    // Tapping the header card flips advancedOpen, which drives the AnimatedVisibility below.
    SectionCard(onClick = { advancedOpen = !advancedOpen }) {
        AdvancedHeader(colors, profile, isMakalah, advancedOpen)
    }
    // Opening expands over 300ms with emphasized easing; closing shrinks and fades over 150ms.
    AnimatedVisibility(
        visible = advancedOpen,
        enter = expandVertically(tween(300, easing = EmphasizedEasing)) + fadeIn(),
        exit = shrinkVertically(tween(150)) + fadeOut(tween(150)),
    ) {
        // The lambda passed here is how the advanced settings open the campus picker dialog
        // further down.
        AdvancedSettings(profile, isMakalah, st, vm, colors, { campusPickerOpen = true }, g)
    }
    // Shown when a free generation is still available but credits do not cover this length,
    // explaining what the free output includes.
    if (showFreeNote && !hasEnoughCredits && !outOfFree) {
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(colors.surfaceMuted).padding(14.dp),
        ) {
            IconBadge(MsIcons.Gift, size = 32.dp)
            Spacer(modifier = Modifier.width(12.dp))
            val note = if (isMakalah) {
                // A null startingPackPrice leaves the price suffix empty; otherwise the suffix is
                // " mulai " followed by the formatted price.
                val fromPrice = startingPackPrice?.let { " mulai " + formatPrice(it) } ?: ""
                "Gratis: seluruh makalah dibuat dan sekitar 70% isinya bisa langsung dibaca. Sisanya dan unduhan DOCX/PDF dibuka dengan paket kredit$fromPrice."
            } else {
                // A voucher price of zero or below produces an empty voucher text.
                val voucher = voucherPrice.takeIf { it > 0 }?.let { formatPrice(it) } ?: ""
                val fromPrice = startingPackPrice?.let { " mulai " + formatPrice(it) } ?: ""
                "Gratis: seluruh dokumen dibuat, BAB I + Penelitian Terdahulu bisa langsung dibaca. Bab berikutnya dan unduhan dibuka dengan voucher $voucher per dokumen, atau paket kredit$fromPrice yang membuka semua dokumenmu."
            }
            Text(note, color = colors.textSecondary, style = LocalMsTypography.current.bodySmall)
        }
    }
    // The picker starts from the current "kampus" value, or an empty string when none is set. The
    // first callback stores the picked name, ignoring the second argument; the second clears the
    // field; the third only closes the picker. All three callbacks close the dialog.
    if (campusPickerOpen) {
        CampusPickerDialog(
            st.fieldValues["kampus"] ?: "",
            { name, _ ->
                vm.setField("kampus", name)
                campusPickerOpen = false
            },
            {
                vm.setField("kampus", "")
                campusPickerOpen = false
            },
            { campusPickerOpen = false },
        )
    }
}

/**
 * First step (index 0). The document types appear two per row, and the MAKALAH type is hidden when
 * showMakalah is false.
 */
@Composable
fun renderTypeAndTitleStep(st: PaperUiState, showMakalah: Boolean, vm: PaperViewModel, config: AppConfig) {
    val colors = LocalMsColors.current
    HeadingText("Mulai dari judul,", "Sigma AI yang susun sisanya.", style = LocalMsTypography.current.headline)
    SectionLabel("1. Pilih jenis dokumen")
    // Filtering happens before chunking, so hiding one type can leave a single option in the last
    // row.
    val types = Formats.types.filter { showMakalah || it.type != "MAKALAH" }
    Column(modifier = Modifier.guideTarget("gen_types"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        types.chunked(2).forEach { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Selecting a card passes both the type and the current config to vm.setType.
                pair.forEach { t -> renderTypeOption(info = t, selected = t.type == st.type, onClick = { vm.setType(t.type, config) }, modifier = Modifier.weight(1f)) }
                // An odd final option gets a weighted spacer, so it keeps the same half width as
                // the paired cards.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
    SectionLabel(if (st.type == "MAKALAH") "2. Tulis judul atau topikmu" else "2. Tulis judulmu")
    // The helper shows the trimmed title length out of 300. This composable only displays the
    // count and does not enforce the limit.
    TextInputField(
        value = st.title,
        onValueChange = vm::setTitle,
        modifier = Modifier.guideTarget("gen_title"),
        placeholder = if (st.type == "MAKALAH") "Ketik judul atau topik makalahmu…" else "Ketik judul penelitianmu…",
        helperText = "${st.title.trim().length}/300 · " + if (st.type == "MAKALAH") "kerangka bisa kamu cek sebelum generate" else "judul dicek dulu sebelum generate",
        errorText = st.titleError,
        singleLine = false,
        minLines = 3,
        maxLines = 6,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
        textStyle = LocalMsTypography.current.input,
    )
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(colors.surfaceMuted).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first note comes from the description of the selected type; the other two are fixed
        // texts.
        renderInfoNote(icon = MsIcons.Info, text = Formats.forType(st.type).description)
        renderInfoNote(icon = MsIcons.Check, text = "Referensi ber-DOI dari Crossref")
        renderInfoNote(icon = MsIcons.Save, text = "Progres tersimpan tiap langkah")
    }
}

/** Small info line with a leading icon. */
@Composable
fun renderInfoNote(icon: ImageVector, text: String) {
    // The icon has no content description, so screen readers announce only the text.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(16.dp), tint = LocalMsColors.current.iconMuted)
        Spacer(modifier = Modifier.width(10.dp))
        Text(text, color = LocalMsColors.current.textSecondary, style = LocalMsTypography.current.bodySmall)
    }
}

/** Chip showing the document type in its level color. */
@Composable
fun renderCategoryChip(label: String) {
    // label is treated as a type code. It selects both the palette and the title shown through
    // Formats.forType.
    val colors = LocalMsColors.current
    val palette = LevelPalettes.forType(label)
    val shape = RoundedCornerShape(8.dp)
    // The background uses the accent colour at 16% alpha in dark mode and 10% in light mode.
    Row(
        modifier = Modifier.clip(shape).background(palette.accent.copy(alpha = if (colors.isDark) 0.16f else 0.1f)).padding(horizontal = 9.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(palette.accent))
        Spacer(modifier = Modifier.width(6.dp))
        Text(Formats.forType(label).title, color = palette.contentColor(colors), style = LocalMsTypography.current.labelSmall)
    }
}

/** Selectable document-type card: icon, title and tagline. */
@Composable
fun renderTypeOption(info: Info, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Selected cards get an accent tint and a 1.5dp accent border instead of a shadow. Unselected
    // cards get the surface colour and a card shadow.
    val colors = LocalMsColors.current
    val palette = LevelPalettes.forType(info.type)
    // The same interaction source feeds both pressScale and clickable. The default indication is
    // turned off, so press feedback comes only from the scale effect.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(14.dp)
    val container = if (selected) palette.accent.copy(alpha = if (colors.isDark) 0.12f else 0.06f) else colors.surface
    // Modifier order matters here. The shadow is applied before clip so that it is not clipped
    // away, and padding comes last so the whole card remains the click target. RadioButton role
    // plus the selected semantics let accessibility services report which type is chosen.
    Row(
        modifier = modifier
            .heightIn(min = 64.dp)
            .pressScale(interactionSource, true)
            .then(if (selected) Modifier else Modifier.cardShadow(shape))
            .clip(shape)
            .background(container)
            .then(if (selected) Modifier.border(1.5.dp, palette.accent, shape) else Modifier)
            .clickable(interactionSource = interactionSource, indication = null, role = Role.RadioButton, onClick = onClick)
            .semantics { this.selected = selected }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tile uses the accent colour at 18% alpha in dark mode and 12% in light mode.
        Box(
            modifier = Modifier.size(34.dp).clip(RoundedCornerShape(9.dp)).background(palette.accent.copy(alpha = if (colors.isDark) 0.18f else 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(documentTypeIcon(info.type), null, modifier = Modifier.size(17.dp), tint = palette.contentColor(colors))
        }
        Spacer(modifier = Modifier.width(10.dp))
        // Weight 1f gives the text column the remaining width, and maxLines = 1 keeps each card to
        // a fixed two-line height.
        Column(modifier = Modifier.weight(1f)) {
            Text(info.title, color = colors.text, maxLines = 1, style = LocalMsTypography.current.titleSmall)
            Text(info.tagline, color = palette.contentColor(colors), maxLines = 1, style = LocalMsTypography.current.labelSmall)
        }
    }
}

/** Step labels shown in the top bar subtitle. */
val stepLabels = listOf("Judul", "Data utama", "Pengaturan")
