/*
 * Reusable Compose pieces for several screens: virtual-account payment instructions with a copy
 * button, the paper-outline inputs, the bottom actions of a generation screen, a small balance
 * stat, the dashboard greeting header and a list of support links. Each is an extension on
 * ColumnScope or LazyItemScope, so it can only be called inside a Column or a lazy-list item, and
 * it adds its children straight into that parent. Data comes in as parameters. User actions leave
 * through callbacks, view-model method references, the shared toast holder or the linkError state,
 * so none of these functions keeps state of its own.
 */
package app.payment2

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dashboard.CreditChip
import app.data.AppUser
import app.data.GenerateSettings
import app.data.PaymentDetail
import app.data.WizardOptions
import app.draft3.ProcessingState
import app.draft3.GenerationViewModel
import app.draft3.GenerateState as MakalahUiState
import app.draft3.MakalahViewModel
import app.draft3.ProcessingStatus
import app.draft3.suggestOutline
import app.icons.IconRegistry
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.MsButton
import app.evnelor.ui.Divider as MsDivider
import app.evnelor.ui.MsListRow
import app.evnelor.ui.MsLogo
import app.evnelor.ui.TextInputField as MsTextField
import app.evnelor.ui.ToastHolder
import app.settings.account.SupportHeader
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.theme.screenPadding
import java.util.Locale

/**
 * Draws three parts in order: the method label above the account number and its copy button, a
 * divider, and then numbered transfer steps. The account number is shown once and copied once,
 * from the same raw accountNumber string.
 */
@Composable
internal fun ColumnScope.PaymentInstructions(
    paymentDetail: PaymentDetail,
    msColors: MsColors,
    clipboard: ClipboardManager,
    toast: ToastHolder,
) {
    // The label is used twice: as the heading, where the blank fallback applies, and in the first
    // step. In the step, removeSuffix strips a trailing " Virtual Account", so "BCA Virtual
    // Account" becomes "Buka m-banking atau ATM BCA.". Locale.ROOT keeps the uppercasing
    // independent of the device locale.
    val str = paymentDetail.methodLabel
    // Falls back to the generic label when no bank name is set.
    Text(
        text = (if (str.isBlank()) "Virtual Account" else str).uppercase(Locale.ROOT),
        color = msColors.fg3,
        style = LocalAppTypography.current.overline,
    )
    Spacer(Modifier.height(4.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the number take all the width the button leaves, which pins the button
        // to the right edge. The "tnum" feature gives tabular figures, so every digit has the same
        // width.
        Text(
            text = paymentDetail.accountNumber,
            modifier = Modifier.weight(1f),
            color = msColors.fg,
            style = LocalAppTypography.current.titleLarge.copy(fontFeatureSettings = "tnum"),
        )
        // The copy and the toast run together in one click handler. The toast shows after every
        // tap, with no check of the clipboard result.
        MsButton(
            text = "Salin",
            onClick = {
                clipboard.setText(AnnotatedString(paymentDetail.accountNumber))
                toast.show("Nomor disalin")
            },
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Sm,
            icon = IconRegistry.Copy,
        )
    }
    Spacer(Modifier.height(10.dp))
    MsDivider()
    Spacer(Modifier.height(10.dp))
    // Steps are numbered from the list index plus one, so the four strings appear as 1 to 4.
    // Adding or reordering entries renumbers them automatically.
    listOf(
        "Buka m-banking atau ATM " + str.removeSuffix(" Virtual Account") + ".",
        "Pilih Transfer › Virtual Account, lalu tempel nomor di atas.",
        "Pastikan nominal sama persis, lalu konfirmasi.",
        "Kembali ke aplikasi — status diperbarui otomatis.",
    ).forEachIndexed { i, str2 ->
        Text(
            text = "${i + 1}. $str2",
            modifier = Modifier.padding(vertical = 2.dp),
            color = msColors.fg2,
            style = LocalAppTypography.current.bodySmall,
        )
    }
}

/**
 * Both text fields are controlled: they show generateSettings values, and each keystroke goes back
 * through makalahViewModel.updateContent. What they display therefore depends on the caller
 * passing in the updated settings. "Sarankan" shows a loading state while uiState.outlineLoading
 * is true.
 */
@Composable
internal fun ColumnScope.OutlineSection(
    generateSettings: GenerateSettings,
    makalahViewModel: MakalahViewModel,
    msColors: MsColors,
    uiState: MakalahUiState,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "Kerangka makalah",
            modifier = Modifier.weight(1f),
            color = msColors.fg,
            style = LocalAppTypography.current.titleMedium,
        )
        MsButton(
            text = "Sarankan",
            onClick = makalahViewModel::suggestOutline,
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Sm,
            icon = IconRegistry.Sparkle,
            loading = uiState.outlineLoading,
        )
    }
    Spacer(Modifier.height(8.dp))
    // The cast assumes the view model's current content is a GenerateSettings. Any other type
    // makes this lambda throw ClassCastException. copy changes only rumusanMasalah, so the other
    // fields keep their values.
    MsTextField(
        value = generateSettings.rumusanMasalah,
        onValueChange = { v -> makalahViewModel.updateContent { (it as GenerateSettings).copy(rumusanMasalah = v) } },
        label = "Rumusan masalah (2–5, satu per baris)",
        placeholder = "Apa itu …?\nBagaimana …?",
        singleLine = false,
        minLines = 3,
        maxLength = 2000,
    )
    Spacer(Modifier.height(10.dp))
    MsTextField(
        value = generateSettings.pembahasan,
        onValueChange = { v -> makalahViewModel.updateContent { (it as GenerateSettings).copy(pembahasan = v) } },
        label = "Sub-bab Pembahasan (opsional, sejajar rumusan)",
        singleLine = false,
        minLines = 3,
        maxLength = 1500,
    )
}

/**
 * Reading state.value here makes this block recompose when the processing state changes, so the
 * buttons switch without any extra wiring.
 */
@Composable
internal fun ColumnScope.BottomActions(
    viewModel: GenerationViewModel,
    state: State<ProcessingState>,
    onLater: () -> Unit,
    onTopUp: () -> Unit,
) {
    // Only Blocked gets the two-button row; every other status, whatever it is, shows the
    // start button.
    when (state.value.run) {
        ProcessingStatus.Blocked -> {
            // Both buttons use weight(1f), so they split the row width equally, with a 10dp gap
            // between them.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                MsButton(
                    text = "Nanti saja",
                    onClick = onLater,
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Ghost,
                    fullWidth = true,
                )
                MsButton(
                    text = "Tambah kredit",
                    onClick = onTopUp,
                    modifier = Modifier.weight(1f),
                    icon = IconRegistry.Plus,
                    fullWidth = true,
                )
            }
        }
        else -> {
            // Passed as a method reference, so the tap goes straight to the view model with no
            // local handling.
            MsButton(
                text = "Lanjutkan generate",
                onClick = viewModel::restartGeneration,
                icon = IconRegistry.Play,
                fullWidth = true,
            )
        }
    }
}

/**
 * Adds four children (icon, spacer, value, label) into the caller's column. Alignment and spacing
 * around them come from that column. The value is held to one line so long numbers cannot wrap.
 */
@Composable
internal fun ColumnScope.BalanceLines(
    msColors: MsColors,
    icon: ImageVector,
    value: String,
    label: String,
) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = msColors.accent)
    Spacer(Modifier.height(8.dp))
    Text(
        text = value,
        color = msColors.fg,
        maxLines = 1,
        style = LocalAppTypography.current.titleSmall.copy(fontFeatureSettings = "tnum"),
    )
    Text(
        text = label.uppercase(Locale.ROOT),
        color = msColors.fg3,
        style = LocalAppTypography.current.overline,
    )
}

/**
 * Every field falls back when appUser is null: the name becomes "Mahasiswa", the subtitle becomes
 * the default prompt and the credits become 0.
 */
@Composable
internal fun LazyItemScope.DashboardItem(
    onAvatarClick: () -> Unit,
    appUser: AppUser?,
    onCreditClick: () -> Unit,
    msColors: MsColors,
) {
    Row(
        modifier = Modifier.fillMaxWidth().screenPadding(0),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clip comes before clickable, so the touch ripple stays inside the 12dp rounded corners.
        // Swapping them would let the ripple draw as a square.
        Box(Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onAvatarClick)) {
            MsLogo(size = 40)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text = "Halo, " + (appUser?.displayName ?: "Mahasiswa"),
                color = msColors.fg,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalAppTypography.current.headline,
            )
            // Greeting that matches the user's thesis stage, if one is set.
            val level = appUser?.thesisStage
            // This picks the first stage pair whose first element equals the user's thesisStage
            // and uses its second element. For example, a stage that is not in the list, or a null
            // user when no pair has a null key, gives null, and the default line is shown.
            val greeting = WizardOptions.stages.firstOrNull { it.first == level }?.second
            Text(
                text = greeting ?: "Siap lanjut menulis hari ini?",
                color = msColors.fg3,
                maxLines = 1,
                style = LocalAppTypography.current.bodySmall,
            )
        }
        // The credits fall back to 0 when no user is loaded, so the chip always has a number to
        // show.
        CreditChip(appUser?.credits ?: 0, onCreditClick)
    }
}

/**
 * Four tappable rows, with dividers between them and after the header. Each click hands the
 * context and the shared linkError state to its own open helper. Only the WhatsApp row also passes
 * appUser.
 */
@Composable
internal fun ColumnScope.SupportLinks(
    context: Context,
    linkError: MutableState<String?>,
    appUser: AppUser?,
    msColors: MsColors,
) {
    SupportHeader()
    MsDivider()
    MsListRow(
        title = "Bantuan via WhatsApp",
        subtitle = "Tim kami siap membantu",
        icon = IconRegistry.WhatsApp,
        trailing = { Icon(IconRegistry.ChevronRight, contentDescription = null, tint = msColors.fg3) },
        onClick = { openWhatsAppSupport(context, appUser, linkError) },
    )
    MsDivider()
    MsListRow(
        title = "Pusat bantuan",
        icon = IconRegistry.Help,
        trailing = { Icon(IconRegistry.ChevronRight, contentDescription = null, tint = msColors.fg3) },
        onClick = { openHelpCenter(context, linkError) },
    )
    MsDivider()
    MsListRow(
        title = "Syarat & Ketentuan",
        icon = IconRegistry.Document,
        trailing = { Icon(IconRegistry.ChevronRight, contentDescription = null, tint = msColors.fg3) },
        onClick = { openTerms(context, linkError) },
    )
    MsDivider()
    MsListRow(
        title = "Kebijakan Privasi",
        icon = IconRegistry.Shield,
        trailing = { Icon(IconRegistry.ChevronRight, contentDescription = null, tint = msColors.fg3) },
        onClick = { openPrivacyPolicy(context, linkError) },
    )
}
