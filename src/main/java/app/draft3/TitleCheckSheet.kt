/*
 * Builds two bottom-sheet bodies. TitleCheckSheet shows the trimmed title, then exactly one of
 * three panels: a spinner while state.submitting, the analysis via InfoRow, or an explanation with
 * quota text. It then picks a button set from the same inputs, and reports every choice through
 * its callbacks. BottomActionBar offers cancel and account deletion. Deletion runs in the caller's
 * scope and writes progress, error and sheet visibility into MutableState objects the caller owns
 * and reads.
 */
package app.draft3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.billing.TopUpAction
import app.data.AccountApi as AccountRepository
import app.icons.CheckIcon
import app.icons.EditIcon
import app.icons.SparkleIcon
import app.icons.TitleCheckIcon
import app.data.TitleAnalysis
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.evnelor.ui.Mascot as AssistantAvatar
import app.evnelor.ui.NoticeBanner as Banner
import app.evnelor.ui.NoticeMode as BannerTone
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.IconBadge
import app.evnelor.ui.SectionHeader as SectionLabel
import app.evnelor.ui.StyledButton
import app.widgets.InfoRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TitleCheckSheet(
    state: PaperUiState,
    colors: MsColors,
    canFix: Boolean,
    analysis: TitleAnalysis?,
    onCheck: () -> Unit,
    onFix: () -> Unit,
    onSkip: () -> Unit,
    onEdit: () -> Unit,
    onTopUp: () -> Unit,
) {
    // The column scrolls because its height varies with the tip box, the chosen panel and the
    // error banner.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(TitleCheckIcon, size = 40.dp)
            Spacer(Modifier.width(12.dp))
            SectionLabel(
                "Cek kualitas judul.",
                "Sebelum generate.",
                Modifier.weight(1f),
                LocalAppTypography.current.sectionTitle,
            )
        }
        Spacer(Modifier.height(10.dp))
        // Surrounding whitespace is trimmed before quoting, so "  Judul  " shows as “Judul”. Long
        // titles are cut at four lines.
        val titleText = "“${state.title.trim()}”"
        Text(titleText, color = colors.text, maxLines = 4, style = LocalAppTypography.current.title)
        Spacer(Modifier.height(14.dp))

        // canFix only controls this tip box; the buttons below never read it.
        if (canFix) {
            Row(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(colors.accentSoft)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AssistantAvatar(size = 36.dp)
                Spacer(Modifier.width(10.dp))
                Text(
                    "Sigma menilai 5 aspek judulmu. Skornya kurang dari 75? Ketuk Perbaiki judul — Sigma kasih versi yang lebih kuat. Sudah oke? Lanjut isi data.",
                    color = colors.onAccentSoft,
                    style = LocalAppTypography.current.body,
                )
            }
            Spacer(Modifier.height(12.dp))
        }

        // Submitting is checked first, so an older analysis stays hidden while a new check is
        // running.
        if (state.submitting) {
            Row(
                Modifier.fillMaxWidth().padding(vertical = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(20.dp), color = colors.accent, strokeWidth = 2.dp)
                Spacer(Modifier.width(10.dp))
                Text("Sigma AI menilai judulmu…", color = colors.text, style = LocalAppTypography.current.body)
            }
        } else if (analysis != null) {
            InfoRow(analysis)
        } else {
            Text(
                "Sigma AI menilai kejelasan, kespesifikan, kelayakan, relevansi, dan kebaruan judulmu, lalu memberi saran perbaikan.",
                color = colors.text,
                style = LocalAppTypography.current.body,
            )
            Spacer(Modifier.height(8.dp))
            // Unlimited checks take priority over the free count. For any other account, a nonzero
            // freeChecksLeft gives the free-check line, and zero gives the top-up hint.
            val quotaText = if (state.hasUnlimitedChecks) {
                "Cek judul tanpa batas aktif di akunmu."
            } else if (state.freeChecksLeft != 0) {
                "Kamu punya 1× cek judul gratis."
            } else {
                "Jatah cek judul gratis sudah dipakai. Top up paket apa pun untuk cek tanpa batas."
            }
            Text(quotaText, color = colors.textMuted, style = LocalAppTypography.current.caption)
        }

        // The banner appears whenever state.error is set, no matter which of the three panels is
        // shown above it.
        state.error?.let { error ->
            Spacer(Modifier.height(10.dp))
            // Offer a top-up only once the free check has been used up.
            Banner(
                error,
                tone = BannerTone.Warn,
                action = if (state.freeChecksLeft == 0) {
                    { TopUpAction(onTopUp) }
                } else {
                    // A null action leaves the banner without a button. This happens whenever
                    // freeChecksLeft is not 0.
                    null
                },
            )
        }

        Spacer(Modifier.height(16.dp))
        // The first button set needs no result yet, no running check, and quota left. For example,
        // with freeChecksLeft 0 and no unlimited plan, control falls to the else branch, which
        // offers continue and fix but no check button.
        if (analysis == null && !state.submitting && (state.hasUnlimitedChecks || state.freeChecksLeft != 0)) {
            StyledButton("Cek judul sekarang", onCheck, icon = CheckIcon, fullWidth = true)
            Spacer(Modifier.height(8.dp))
            StyledButton(
                "Perbaiki judul dengan Sigma",
                onFix,
                variant = ButtonVariant.Ghost,
                icon = SparkleIcon,
                fullWidth = true,
            )
            Spacer(Modifier.height(4.dp))
            StyledButton(
                "Lewati, lanjut isi data",
                onSkip,
                variant = ButtonVariant.Plain,
                size = ButtonSize.Sm,
                fullWidth = true,
            )
        } else {
            // A score below 75 puts the fix action first.
            val needsFix = (analysis?.score ?: 100) < 75
            // A missing analysis defaults to a score of 100, so needsFix is false and the else
            // branch runs. A score of 74 puts fix first, while 75 puts continue first.
            if (analysis != null && needsFix) {
                StyledButton(
                    "Perbaiki judul dengan Sigma",
                    onFix,
                    icon = SparkleIcon,
                    enabled = !state.submitting,
                    fullWidth = true,
                )
                Spacer(Modifier.height(8.dp))
                StyledButton(
                    "Tetap lanjut dengan judul ini",
                    onSkip,
                    variant = ButtonVariant.Ghost,
                    showArrow = true,
                    enabled = !state.submitting,
                    fullWidth = true,
                )
            } else {
                // This branch is reached for a score of 75 or more, or with no analysis at all,
                // which happens while submitting or once the quota is gone.
                StyledButton(
                    "Lanjut dengan judul ini",
                    onSkip,
                    showArrow = true,
                    enabled = !state.submitting,
                    fullWidth = true,
                )
                Spacer(Modifier.height(8.dp))
                StyledButton(
                    "Perbaiki judul dengan Sigma",
                    onFix,
                    variant = ButtonVariant.Ghost,
                    icon = SparkleIcon,
                    enabled = !state.submitting,
                    fullWidth = true,
                )
            }
            Spacer(Modifier.height(4.dp))
            // Unlike the buttons above it, the edit button is never disabled while a check is
            // running.
            StyledButton(
                "Ubah sendiri",
                onEdit,
                variant = ButtonVariant.Plain,
                size = ButtonSize.Sm,
                icon = EditIcon,
                fullWidth = true,
            )
        }
    }
}

@Composable
fun BottomActionBar(
    onCancel: () -> Unit,
    canDelete: Boolean,
    scope: CoroutineScope,
    accountRepository: AccountRepository,
    onDeleted: () -> Unit,
    confirmed: MutableState<Boolean>,
    deleting: MutableState<Boolean>,
    deleteError: MutableState<String?>,
    confirmVisible: MutableState<Boolean>,
) {
    // Both buttons get equal width through weight(1f).
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        StyledButton("Batal", onCancel, Modifier.weight(1f), ButtonVariant.Ghost, fullWidth = true)
        StyledButton(
            "Hapus akun",
            onClick = {
                scope.launch {
                    // The loading flag is set and any previous error cleared before the call, so
                    // the button shows progress and no stale message lingers.
                    deleting.value = true
                    deleteError.value = null
                    // A null result counts as success, and any other value is shown as the error
                    // message.
                    val error = accountRepository.deleteAccount()
                    // Loading is reset before branching, so it ends false on both success and
                    // failure.
                    deleting.value = false
                    if (error == null) {
                        // The confirmation is hidden before onDeleted runs. On failure it stays
                        // open and shows the error.
                        confirmVisible.value = false
                        onDeleted()
                    } else {
                        deleteError.value = error
                    }
                }
            },
            modifier = Modifier.weight(1f),
            variant = ButtonVariant.Danger,
            loading = deleting.value,
            enabled = canDelete && confirmed.value,
            fullWidth = true,
        )
    }
}
