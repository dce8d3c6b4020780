/*
 * Renders one of two bodies of the payment flow. Mode 0 gives a payer-details card of three text
 * inputs bound to caller-owned MutableState holders, and any other mode gives a document download
 * sheet driven by an EditorState. The six constructor slots are typed Any? and carry different
 * things per mode, so each branch casts them and the caller must fill them in the order that
 * branch reads. In the card, each input writes through a remembered FieldSetter. The sheet shows
 * one of three states: export running, file ready, or format choice.
 */
package app.payment2

import app.draft.EditorState
import app.icons.IconRegistry
import app.theme.MsColors
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.Divider
import app.evnelor.ui.IconBadge
import app.evnelor.ui.IconTone
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.theme.LocalMsTypography
import java.io.File
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Two composable content lambdas in one class; `mode` picks which block `invoke` renders. */
internal class PaymentContent(
    private val mode: Int,
    private val strings: MsColors,
    private val payload: Any?,
    private val onEmail: Any?,
    private val onWhatsapp: Any?,
    private val label: Any?,
    private val onCallback: Any?,
    private val onAction: Any?,
) {
    @Composable
    operator fun invoke() {
        // Typography is read from the composition local and shared by both branches, while colors
        // come from the strings field.
        val AppTypography = LocalMsTypography.current
        // Mode 0 selects the payer card, and every other value, not just 1, selects the download
        // sheet.
        when (mode) {
            // Payer details card.
            0 -> {
                // payload, onEmail and onWhatsapp carry the name, email and phone holders, and
                // label, onCallback and onAction carry their matching error holders. Only the
                // MutableState class is checked at these casts.
                val buyerName = payload as MutableState<String>
                val email = onEmail as MutableState<String>
                val phone = onWhatsapp as MutableState<String>
                val nameError = label as MutableState<String?>
                val emailError = onCallback as MutableState<String?>
                val phoneError = onAction as MutableState<String?>
                Text(
                    text = "Data pembayar",
                    style = AppTypography.label,
                    color = strings.textPrimary,
                )
                Spacer(Modifier.height(10.dp))
                // remember keyed on the name holder keeps one FieldSetter per holder across
                // recompositions. Any edit stores the text and sets nameError to null, so a
                // validation message disappears on the first keystroke.
                TextInputField(
                    value = buyerName.value,
                    onValueChange = remember(buyerName) { FieldSetter(buyerName, nameError, 0) },
                    label = "Nama lengkap",
                    errorText = nameError.value,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next,
                    ),
                    maxLength = 160,
                )
                Spacer(Modifier.height(10.dp))
                // FieldSetter with kind 1 behaves exactly like kind 0. This field turns
                // autocorrect off and asks for the email keyboard.
                TextInputField(
                    value = email.value,
                    onValueChange = remember(email) { FieldSetter(email, emailError, 1) },
                    label = "Email",
                    helperText = "Bukti pembayaran dikirim ke email ini.",
                    errorText = emailError.value,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    ),
                    maxLength = 254,
                )
                Spacer(Modifier.height(10.dp))
                // As the last field it uses ImeAction.Done instead of Next, and singleLine is not
                // passed, so the input component's default applies.
                TextInputField(
                    value = phone.value,
                    onValueChange = remember(phone) { FieldSetter(phone, phoneError, 2) },
                    label = "WhatsApp (opsional)",
                    helperText = "Hanya dipakai bila pembayaran butuh bantuan.",
                    errorText = phoneError.value,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Done,
                    ),
                    maxLength = 18,
                )
            }
            // Document download sheet.
            else -> {
                // In the sheet, the slots hold the editor state, open callback, export callback,
                // format caption, save callback and share callback. A slot holding another class
                // fails here with ClassCastException.
                val state = payload as EditorState
                val onOpen = onEmail as (File, String) -> Unit
                val onExport = onWhatsapp as (String) -> Unit
                val format = label as String
                val onSave = onCallback as (File) -> Unit
                val onShare = onAction as (File, String) -> Unit
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconBadge(icon = IconRegistry.download(), size = 40.dp)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the caption column the width left after the 40 dp badge and
                    // 12 dp gap.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = "Unduh dokumen",
                            style = AppTypography.title,
                            color = strings.textPrimary,
                        )
                        Text(
                            text = format,
                            style = AppTypography.bodySmall,
                            color = strings.textMuted,
                            maxLines = 1,
                        )
                    }
                }
                 
                 Spacer(Modifier.height(16.dp))
                 // A running export is checked first, so the spinner replaces the ready-file
                 // actions even while an earlier exportedFile is still set.
                 val generating = state.exportingFormat
                 if (generating != null) {
                     Row(
                         Modifier.fillMaxWidth().padding(vertical = 18.dp),
                         horizontalArrangement = Arrangement.Center,
                         verticalAlignment = Alignment.CenterVertically,
                     ) {
                         CircularProgressIndicator(
                             modifier = Modifier.size(20.dp),
                             color = strings.accent,
                             strokeWidth = 2.dp,
                         )
                         Spacer(Modifier.width(10.dp))
                         // The format is shown upper-cased, e.g. exportingFormat = "pdf" reads
                         // "Menyiapkan PDF…".
                         Text(
                             text = "Menyiapkan ${generating.uppercase()}…",
                             style = AppTypography.bodySmall,
                             color = strings.textSecondary,
                         )
                     }
                 } else {
                    // readyPdf is whatever exportedFile the state holds, and the banner shows its
                    // file name.
                    val readyPdf = state.exportedFile
                    if (readyPdf != null) {
                        // Without a stored MIME type, application/octet-stream is used. Open and
                        // share receive the type, while save gets only the file.
                        val mime = state.exportedMimeType ?: "application/octet-stream"
                        NoticeBanner(
                            text = "${readyPdf.name} siap.",
                            tone = NoticeMode.Good,
                            icon = IconRegistry.Check,
                        )
                        Spacer(Modifier.height(12.dp))
                        StyledButton(
                            text = "Buka",
                            onClick = { onOpen(readyPdf, mime) },
                            icon = IconRegistry.open(),
                            fullWidth = true,
                        )
                        Spacer(Modifier.height(8.dp))
                        // Both buttons carry weight(1f), so the row splits equally around the 10
                        // dp gap.
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            StyledButton(
                                text = "Simpan",
                                onClick = { onSave(readyPdf) },
                                modifier = Modifier.weight(1f),
                                variant = ButtonVariant.Ghost,
                                icon = IconRegistry.Save,
                                fullWidth = true,
                            )
                            StyledButton(
                                text = "Bagikan",
                                onClick = { onShare(readyPdf, mime) },
                                modifier = Modifier.weight(1f),
                                variant = ButtonVariant.Ghost,
                                icon = IconRegistry.Share,
                                fullWidth = true,
                            )
                        }
                    } else {
                        // With nothing running and no file ready, the two format choices appear.
                        // Each passes a lowercase key, "docx" or "pdf", to onExport.
                        IconTextButton(
                            title = "Word (DOCX)",
                            subtitle = "Format akademik, bisa kamu sunting",
                            icon = IconRegistry.docx(),
                            tone = IconTone.Accent,
                            onClick = { onExport("docx") },
                        )
                        Divider()
                        IconTextButton(
                            title = "PDF",
                            subtitle = "Siap cetak dan dibagikan",
                            icon = IconRegistry.Pdf,
                            tone = IconTone.Neutral,
                            onClick = { onExport("pdf") },
                        )
                    }
                 }
            }
        }
    }
}
