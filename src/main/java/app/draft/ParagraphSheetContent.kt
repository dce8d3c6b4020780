/*
 * Renders the sheet body for one selected paragraph. It shows a header with a copy action and a
 * clipped preview of the paragraph, then a body driven by the revision state. The body shows a
 * spinner until a status or an error arrives, and a warning when the service is not configured.
 * After that it shows either a revise flow (busy line, proposal diff with apply and retry, or
 * presets plus an instruction field) or an ask flow (past answers, a question field and a send
 * button). Apart from writing the mode, the clipboard and a toast, every action goes out through
 * the callbacks, and all displayed values come from the parameters.
 */
package app.draft

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.data.SigmaSuggestion as ProposalData
import app.data.SigmaTrial as TrialQuota
import app.icons.IconRegistry.Check as CheckIcon
import app.icons.IconRegistry.Copy as CopyIcon
import app.icons.IconRegistry.Info as InfoIcon
import app.icons.IconRegistry.Refresh as RefreshIcon
import app.icons.IconRegistry.Send as SendIcon
import app.icons.IconRegistry.Sparkle as SparklesIcon
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Container as ContentBox
import app.evnelor.ui.IconAction
import app.evnelor.ui.IconBadge as IconTile
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.SegmentedControl
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.evnelor.ui.ToastHolder
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors

/**
 * The caller owns revisionState and proposal, so the text fields and buttons change only after the
 * caller feeds updated state back in.
 */
@Composable
fun ColumnScope.ParagraphSheetContent(
    paragraph: SelectedUnit,
    themeColors: MsColors,
    revisionState: SigmaUi,
    trialQuota: TrialQuota?,
    proposal: ProposalData?,
    onRevise: () -> Unit,
    onRetry: () -> Unit,
    onInstructionChange: (String) -> Unit,
    onSendQuestion: () -> Unit,
    onQuestionChange: (String) -> Unit,
    clipboardManager: ClipboardManager,
    toastHolder: ToastHolder,
    modeState: MutableState<String>,
    onPresetAction: (String) -> Unit
) {
    // Everything sits in one scrolling Column, so each return@Column below ends just this lambda.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconTile(icon = SparklesIcon, size = 38.dp)
            Spacer(Modifier.width(12.dp))
            // The weight gives the title column the remaining width, which pushes the copy action
            // to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Sigma AI",
                    color = themeColors.text,
                    style = LocalAppTypography.current.title
                )
                Text(
                    paragraph.sectionLabel,
                    color = themeColors.textMuted,
                    maxLines = 1,
                    style = LocalAppTypography.current.caption
                )
            }
            // Copies the full paragraph text, not the five-line preview shown below, and confirms
            // with a toast.
            IconAction(
                icon = CopyIcon,
                contentDescription = "Salin paragraf",
                onClick = {
                    clipboardManager.setText(AnnotatedString(paragraph.text))
                    toastHolder.show("Paragraf disalin.")
                }
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            paragraph.text,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(themeColors.surfaceAlt)
                .padding(12.dp),
            color = themeColors.textSoft,
            maxLines = 5,
            style = LocalAppTypography.current.body
        )
        Spacer(Modifier.height(12.dp))

        // A status and an error can both be present; only the case where both are null shows the
        // spinner.
        val status = revisionState.status
        val error = revisionState.error
        // Nothing loaded yet: neither a status nor an error has arrived.
        if (status == null && error == null) {

            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = themeColors.brandDeep,
                    strokeWidth = 2.dp
                )
            }
            // Ends the Column here, so nothing below is drawn while loading, including the
            // trailing spacer.
            return@Column
        }

        // Stops only when a status exists and is not configured; an error with no status falls
        // through and is shown further down.
        if (status != null && !status.configured) {
            NoticeBanner(
                text = "Sigma AI sedang tidak tersedia. Coba lagi nanti.",
                tone = NoticeTone.Warn
            )
            return@Column
        }

        // Editability decides both whether the mode picker appears and whether the revise branch
        // can be reached.
        val editable = paragraph.editable

        if (editable) {

            // The picker stores the option key, "revise" or "ask", in modeState, and the branch
            // below compares against that key, not against the label.
            SegmentedControl(
                options = listOf("revise" to "Revisi", "ask" to "Tanya"),
                selected = modeState.value,
                onSelect = { modeState.value = it }
            )
            Spacer(Modifier.height(12.dp))
        } else {
            // A non-editable paragraph gets no mode picker, and because the revise branch also
            // requires editable, it always lands in the ask branch.
            NoticeBanner(
                text = "Bagian ini hanya bisa ditanyakan, tidak direvisi (kutipan, tabel, atau teks non-Indonesia).",
                tone = NoticeTone.Neutral,
                icon = InfoIcon
            )
            Spacer(Modifier.height(12.dp))
        }

        val trial = trialQuota
        // The quota line needs both a trial object and an entitlement equal to "trial"; if the
        // status is null, the safe call yields null and the line is skipped.
        if (trial != null && status?.entitlement == "trial") {
            val line = "Uji coba bulan ini: ${trial.actionsLeft} revisi · ${trial.asksLeft} pertanyaan tersisa."
            Text(
                line,
                color = themeColors.textMuted,
                style = LocalAppTypography.current.caption.copy(fontFeatureSettings = "tnum")
            )
            Spacer(Modifier.height(10.dp))
        }
        // The error banner is shown alongside the rest of the body rather than replacing it.
        if (error != null) {
            NoticeBanner(text = error, tone = NoticeTone.Warn)
            Spacer(Modifier.height(10.dp))
        }

        if (modeState.value == "revise" && editable) {
            val prop = proposal
            // While busy with no proposal, only the busy line shows; while busy with a proposal,
            // the diff stays visible, Apply shows loading and Retry is disabled.
            if (revisionState.busy && prop == null) {
                BusyLine("Sigma AI menyusun usulan\u2026")
            } else if (prop != null) {
                // Each unit in the proposal renders as a before text followed by a highlighted
                // after text.
                for (c in prop.units) {
                    Text(
                        "SEBELUM",
                        color = themeColors.textMuted,
                        style = LocalAppTypography.current.overline
                    )
                    Text(
                        c.before,
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = themeColors.textMuted,
                        style = LocalAppTypography.current.body
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "SESUDAH",
                        color = themeColors.success,
                        style = LocalAppTypography.current.overline
                    )
                    Text(
                        c.after,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(themeColors.successSoft)
                            .padding(12.dp),
                        color = themeColors.text,
                        style = LocalAppTypography.current.bodyStrong
                    )
                    Spacer(Modifier.height(8.dp))
                }
                val preserved = prop.notes
                // The note appears when either count is positive; for example, citations 0 and
                // protectedMarks 2 still show the line, reading zero citations.
                if (preserved != null && (preserved.citations > 0 || preserved.protectedMarks > 0)) {
                    Text(
                        "Sitasi dan angka dijaga tetap sama (${preserved.citations} sitasi).",
                        color = themeColors.textMuted,
                        style = LocalAppTypography.current.caption
                    )
                    Spacer(Modifier.height(8.dp))
                }
                StyledButton(
                    text = "Terapkan",
                    onClick = onRevise,
                    loading = revisionState.busy,
                    fullWidth = true,
                    icon = CheckIcon
                )
                Spacer(Modifier.height(8.dp))
                // Retry is enabled only when not busy and the attempt count is below 5; at 5 or
                // more it stays disabled.
                StyledButton(
                    text = "Coba usulan lain",
                    onClick = onRetry,
                    variant = ButtonVariant.Ghost,
                    enabled = !revisionState.busy && revisionState.attempt < 5,
                    fullWidth = true,
                    icon = RefreshIcon
                )
            } else {
                // Presets and the instruction field appear only when there is no proposal and no
                // request is in flight.
                ContentBox {
                    // Picking a preset hands its action to onPresetAction rather than filling the
                    // instruction field.
                    InstructionPresets(onPick = onPresetAction)
                }
                Spacer(Modifier.height(12.dp))
                // The field shows revisionState.instruction and reports edits through
                // onInstructionChange, with input capped at 400 characters by the field.
                TextInputField(
                    value = revisionState.instruction,
                    onValueChange = onInstructionChange,
                    label = "Arahan tambahan (opsional)",
                    placeholder = "mis. pakai istilah yang lebih umum",
                    maxLength = 400
                )
            }
        } else {

            // Each answer entry is destructured into a question and an answer and drawn in list
            // order.
            for ((question, answer) in revisionState.answers) {
                Text(
                    question,
                    color = themeColors.text,
                    style = LocalAppTypography.current.label
                )
                Text(
                    answer,
                    modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                    color = themeColors.textSoft,
                    style = LocalAppTypography.current.body
                )
            }
            // The busy line comes after the earlier answers, so a pending answer shows below them.
            if (revisionState.busy) {
                BusyLine("Sigma AI menjawab\u2026")
            }
            // The keyboard's Send action calls onSendQuestion, the same callback as the button.
            TextInputField(
                value = revisionState.question,
                onValueChange = onQuestionChange,
                placeholder = "Tanya tentang paragraf ini\u2026",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSendQuestion() }),
                trailing = {
                    Icon(
                        imageVector = SparklesIcon,
                        contentDescription = null,
                        tint = themeColors.textMuted
                    )
                },
                maxLength = 500
            )
            Spacer(Modifier.height(10.dp))
            // The question is trimmed before its length is checked, so " a " counts as one
            // character and stays disabled, while "ab" enables the button if nothing is busy.
            val canAsk = revisionState.question.trim().length >= 2 && !revisionState.busy
            StyledButton(
                text = "Kirim pertanyaan",
                onClick = onSendQuestion,
                size = ButtonSize.Sm,
                enabled = canAsk,
                fullWidth = true,
                icon = SendIcon
            )
        }

        // A minimum 4 dp gap at the bottom, reached only on paths that did not return early.
        Spacer(Modifier.heightIn(min = 4.dp))
    }
}
