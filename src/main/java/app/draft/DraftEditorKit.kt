/*
 * Builds the draft editor's Compose pieces: lazy-list items for the sections, a selection bar and
 * the Σ bottom sheet. draftSectionItems adds a label item and then one item per block for each
 * section, and gives every block a PickForwarder. BlockView stores its pick in that forwarder,
 * which keeps the value and passes it on to the screen's onPick. The screen turns that pick into
 * SelectionActionBar, whose action picks the sheet's mode. SigmaSheet then shows DraftSigma's
 * state and sends every button back through its callbacks.
 */
package app.draft

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.SigmaSuggestion
import app.draft2.DraftSigma
import app.draft2.DraftUi
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.ChoiceChip
import app.evnelor.ui.IconAction
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.icons.IconRegistry
import app.theme.LocalMsTypography
import app.theme.MsColors

// The draft editor's pieces that app/draft2/DraftScreen.kt imports from this package: its list
// of sections, the selection bar in the form it calls, and the Σ sheet. Blocks are drawn by the
// reader's BlockView, so a draft and a document look the same.

/**
 * The draft's sections: a label, then each block. A text picked in a block is handed to [onPick]
 * (null when the pick is dropped).
 */
fun LazyListScope.draftSectionItems(colors: MsColors, ui: DraftUi, onPick: (PickedText?) -> Unit) {
    // Each section adds its items in list order: an optional label item first, then its blocks.
    for (section in ui.sections) {
        // One view is built per section and shared by all its block items, so BlockView sees the
        // section's id, label and parsed content.
        val view = DocSectionView(section.id, section.label, section.parsed)
        // A blank label adds no item, so the section's blocks follow the previous section
        // directly.
        if (section.label.isNotBlank()) {
            // The "label:" prefix keeps this key apart from the "block:" keys of the same section.
            item(key = "label:${section.id}") {
                Text(
                    section.label,
                    Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
                    color = colors.textPrimary,
                    style = LocalMsTypography.current.sectionTitle,
                )
            }
        }
        // Keys use the block's own index field rather than the position i; for example, block
        // index 3 in section "s1" gets the key "block:s1:3".
        items(section.parsed.blocks.size, key = { "block:${section.id}:${section.parsed.blocks[it].index}" }) { i ->
            val picked = remember(section.id) { PickForwarder(onPick) }
            // Reassigned on every composition so the remembered forwarder calls the newest onPick
            // lambda, not the one from its first composition.
            picked.onPick = onPick
            BlockView(section.parsed.blocks[i], null, null, view, picked)
        }
    }
}

/** BlockView writes its pick into a state; this one also hands every write to the screen. */
private class PickForwarder(var onPick: (PickedText?) -> Unit) : MutableState<PickedText?> {
    /**
     * The backing snapshot state, so reads of value are observed by Compose like any
     * mutableStateOf.
     */
    private val inner = mutableStateOf<PickedText?>(null)
    override var value: PickedText?
        get() = inner.value
        set(v) {
            // The state is stored before the screen is told, so a callback that reads value sees
            // the new pick.
            inner.value = v
            onPick(v)
        }
    override fun component1(): PickedText? = value
    /**
     * The destructured setter goes through the value property, so writes made this way are also
     * forwarded to onPick.
     */
    override fun component2(): (PickedText?) -> Unit = { value = it }
}

/**
 * DraftContent 0 as the editor calls it: shown while a text is picked; its action is the sheet's
 * mode, "revise" for a text Σ may revise and "ask" otherwise.
 */
@Composable
fun SelectionActionBar(picked: PickedText?, onAction: (String) -> Unit, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // During the exit animation picked is already null, so the inner check makes the bar draw
    // nothing instead of failing.
    AnimatedVisibility(picked != null, modifier) {
        if (picked != null) {
            // Calls the overload that takes a non-null pick; an editable text maps to "revise" and
            // any other text maps to "ask".
            SelectionActionBar(picked, onDismiss) { onAction(if (it.sel.editable) "revise" else "ask") }
        }
    }
}

/**
 * The editor's Σ sheet on the picked text: "Revisi" asks for a proposal and applies it, "Tanya"
 * asks questions about the text. Texts and caps are the reader's sheet's (ParagraphSheetContent).
 */
@Composable
fun SigmaSheet(
    sigma: DraftSigma,
    sigmaResult: SigmaSuggestion?,
    onModeChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onApply: () -> Unit,
    onInstructionChange: (String) -> Unit,
    onQuestionChange: (String) -> Unit,
    onAsk: () -> Unit,
    onClear: () -> Unit,
) {
    val type = LocalMsTypography.current
    val colors = app.theme.LocalMsColors.current
    // Drawn over the editor: a scrim that closes the sheet, and the panel at the bottom.
    Box(Modifier.fillMaxSize()) {
        // A full-screen scrim at 32% black sits under the panel; a tap anywhere outside the panel
        // calls onDismiss.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f)).clickable(onClick = onDismiss))
        // The panel is capped at 560dp high, and longer content scrolls inside it.
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().heightIn(max = 560.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).background(colors.surface)
                .clickable(enabled = false) {}.padding(20.dp).verticalScroll(rememberScrollState()),
        ) {
            Row {
                Column(Modifier.weight(1f)) {
                    Text("Sigma AI", color = colors.textPrimary, style = type.title)
                    Text(sigma.picked.sectionLabel, color = colors.textMuted, maxLines = 1, style = type.caption)
                }
                IconAction(IconRegistry.close, "Tutup", onDismiss)
            }
            Spacer(Modifier.height(8.dp))
            Text(sigma.picked.sel.text, color = colors.textSecondary, maxLines = 5, style = type.body)
            Spacer(Modifier.height(12.dp))
            // Only editable texts get the mode chips; other texts get an explanatory notice
            // instead.
            if (sigma.picked.sel.editable) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ChoiceChip("Revisi", sigma.mode == "revise", { onModeChange("revise") })
                    ChoiceChip("Tanya", sigma.mode == "ask", { onModeChange("ask") })
                }
            } else {
                NoticeBanner(
                    text = "Bagian ini hanya bisa ditanyakan, tidak direvisi (kutipan, tabel, atau teks non-Indonesia).",
                    tone = NoticeTone.Neutral,
                    icon = IconRegistry.Info,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The error banner sits above both modes, so a refusal or failure shows whichever mode
            // is active.
            sigma.error?.let {
                NoticeBanner(text = it, tone = NoticeTone.Warn)
                Spacer(Modifier.height(10.dp))
            }
            if (sigma.mode == "revise") {
                // Until a suggestion arrives, the sheet shows the optional instruction and the
                // request button; after that, it shows the proposed changes.
                if (sigmaResult == null) {
                    if (sigma.loading) BusyLine("Sigma AI menyusun usulan\u2026")
                    TextInputField(
                        value = sigma.instruction,
                        onValueChange = onInstructionChange,
                        label = "Arahan tambahan (opsional)",
                        placeholder = "mis. pakai istilah yang lebih umum",
                    )
                    Spacer(Modifier.height(10.dp))
                    StyledButton("Revisi", onAsk, loading = sigma.loading, fullWidth = true, icon = IconRegistry.sparkle)
                } else {
                    // Each unit shows its text before and after the change, one pair below
                    // another.
                    for (c in sigmaResult.units) {
                        Text("SEBELUM", color = colors.textMuted, style = type.overline)
                        Text(c.before, Modifier.padding(vertical = 4.dp), color = colors.textMuted, style = type.body)
                        Text("SESUDAH", color = colors.success, style = type.overline)
                        Text(c.after, Modifier.padding(vertical = 4.dp), color = colors.textPrimary, style = type.bodyStrong)
                        Spacer(Modifier.height(8.dp))
                    }
                    StyledButton("Terapkan", onApply, loading = sigma.loading, fullWidth = true, icon = IconRegistry.Check)
                    Spacer(Modifier.height(8.dp))
                    // A retry calls the same onAsk; it is disabled while loading and once attempt
                    // reaches 5.
                    StyledButton(
                        "Coba usulan lain", onAsk, variant = ButtonVariant.Ghost,
                        enabled = !sigma.loading && sigma.attempt < 5, fullWidth = true, icon = IconRegistry.Refresh,
                    )
                }
            } else {
                // Answers are question-and-answer pairs, shown in the order they were asked.
                for ((question, answer) in sigma.answers) {
                    Text(question, color = colors.textPrimary, style = type.label)
                    Text(answer, Modifier.padding(top = 4.dp, bottom = 12.dp), color = colors.textSecondary, style = type.body)
                }
                // The clear button appears only when at least one answer exists.
                if (sigma.answers.isNotEmpty()) IconAction(IconRegistry.Refresh, "Hapus jawaban", onClear)
                if (sigma.loading) BusyLine("Sigma AI menjawab\u2026")
                TextInputField(
                    value = sigma.question,
                    onValueChange = onQuestionChange,
                    placeholder = "Tanya tentang paragraf ini\u2026",
                )
                Spacer(Modifier.height(10.dp))
                // The trimmed question must be at least two characters long: " a " trims to "a",
                // which has length 1, so the button stays disabled.
                StyledButton(
                    "Kirim pertanyaan", onAsk, enabled = sigma.question.trim().length >= 2 && !sigma.loading,
                    fullWidth = true, icon = IconRegistry.Send,
                )
            }
        }
    }
}
