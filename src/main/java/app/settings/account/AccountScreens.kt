/*
 * Three Compose screens read and change account data through the repository and session view model
 * taken from composition locals. The credit history screen loads two credit figures once on entry
 * and passes the remembered state holders to a lazy list builder. The deletion screen enables its
 * action only when the typed email matches the session email, and hands its mutable state to the
 * bottom-bar actions. The academic profile screen loads a profile once, then shows a spinner, an
 * error or the wizard editor. All screen state lives in remember, so it lasts only while the
 * screen stays in composition.
 */
package app.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.data.Profile
import app.icons.IconRegistry as Icon
import app.info.Formats
import app.evnelor.ui.BadgeStyle
import app.evnelor.ui.BottomBar
import app.evnelor.ui.CardStyle
import app.evnelor.ui.CheckboxButton
import app.evnelor.ui.NoticeBanner as ContentContainer
import app.evnelor.ui.IconBadge
import app.evnelor.ui.InfoCard
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.NoticeTone
import app.evnelor.ui.SectionHeader
import app.evnelor.ui.TextInputField
import app.evnelor.ui.ToolbarWithBack
import app.onboarding.WizardContent
import app.session.LocalAppContainer
import app.session.LocalSessionViewModel
import app.theme.LocalMsTypography as AppTypography
import app.theme.LocalMsColors as MsColors

/**
 * Account screens: credit history, account deletion and academic profile.
 */
@Composable
fun CreditHistoryScreen(
    onBack            : () -> Unit,
    onOpenPayment     : (String) -> Unit,
    onTopUp           : () -> Unit,
) {
    val container = LocalAppContainer.current
    // Null means not yet loaded. The holders themselves, not their values, go to the list builder,
    // so it sees the loaded numbers on recomposition.
    var credits = remember { mutableStateOf<Int?>(null) }
    var creditsAtLastTopUp = remember { mutableStateOf<Int?>(null) }
    // Starts as "usage" and is passed to the list builder as a state holder.
    var kind = remember { mutableStateOf<String?>("usage") }
    val colors = MsColors.current
    // Keyed on Unit, so the loads run once per entry into composition, not on every recomposition.
    // The second load starts only after the first returns.
    LaunchedEffect(Unit) {
        credits.value = container.profileRepository.getCredits()
        creditsAtLastTopUp.value = container.profileRepository.getCreditsAtLastTopUp()
    }
    Column(
        modifier            = Modifier.fillMaxSize().background(colors.canvas),
    ) {
        ToolbarWithBack("Riwayat kredit", onBack)
        // weight(1f) gives the list the height left below the toolbar, and the list scrolls within
        // it.
        LazyColumn(
            modifier            = Modifier.weight(1f),
            contentPadding      = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            creditHistoryItems(colors, onTopUp, credits, kind, creditsAtLastTopUp, onOpenPayment)
        }
    }
}

@Composable
fun DeleteAccountScreen(
    onBack           : () -> Unit,
    onDeleted        : () -> Unit,
) {
    val container = LocalAppContainer.current
    // Collected as Compose state, so the email and the credit banner update when the session
    // changes. The !! means a session view model must be provided to this screen.
    val sessionState by LocalSessionViewModel.current!!.state.collectAsState()
    val scope = rememberCoroutineScope()
    val email = sessionState.user?.email ?: ""
    var emailState = remember { mutableStateOf("") }
    var confirmed = remember { mutableStateOf<Boolean>(false) }
    var busy = remember { mutableStateOf<Boolean>(false) }
    var errorText = remember { mutableStateOf<String?>(null) }
    val colors = MsColors.current
    // Deletion is only allowed once the typed address matches the account email.
    val canDelete = emailState.value.trim().equals(email, ignoreCase = true) && email.isNotEmpty()
    Column(
        modifier            = Modifier.fillMaxSize().background(colors.canvas).imePadding(),
    ) {
        ToolbarWithBack("Hapus akun", onBack)
        // Only this middle column scrolls, so the bottom bar stays fixed. imePadding on the outer
        // column keeps both above the keyboard.
        Column(
            modifier            = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            IconBadge(Icon.receiptIcon, size = 44.dp, style = BadgeStyle.Warn)
            SectionHeader("Hapus akun permanen.", "Tindakan ini tidak bisa dibatalkan.", titleStyle = AppTypography.current.title)
            InfoCard(style = CardStyle.Tint) { DeleteAccountConsequences(colors) }
            // The banner shows only for a positive balance, and a missing user counts as zero.
            if ((sessionState.user?.credits ?: 0) > 0) {
                ContentContainer(
                    "Sisa ${sessionState.user?.let { Formats.formatNumber(it.credits) }} kredit akan hangus dan tidak dapat dikembalikan.",
                    tone = NoticeTone.Warn,
                )
            }
            // Each edit also clears errorText, so an earlier failure message disappears as soon as
            // the user types again.
            TextInputField(
                emailState.value,
                onValueChange   = { emailState.value = it; errorText.value = null },
                label           = "Ketik email akunmu untuk konfirmasi",
                placeholder     = email,
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Email),
            )
            // The toggle flips the stored value rather than using a value from the checkbox.
            // confirmed is not part of canDelete and goes to the actions separately.
            CheckboxButton(confirmed.value, { confirmed.value = !confirmed.value }, Modifier) { DeleteConfirmLabel(colors) }
            errorText.value?.let { ContentContainer(it, tone = NoticeTone.Danger, icon = Icon.errorIcon) }
        }
        BottomBar(Modifier) {
            // The mutable holders themselves are passed, so any change the actions make to busy or
            // errorText recomposes this screen.
            DeleteAccountActions(onBack, canDelete, scope, container, onDeleted, confirmed, busy, emailState, errorText)
        }
    }
}

@Composable
fun AcademicProfileScreen(
    onBack           : () -> Unit,
) {
    val container = LocalAppContainer.current
    // Used only as an argument to saveAcademicProfile.
    val session = LocalSessionViewModel.current
    val toast = LocalToastHolder.current
    val scope = rememberCoroutineScope()
    var profile = remember { mutableStateOf<Profile?>(null) }
    var errorText = remember { mutableStateOf<String?>(null) }
    var busy = remember { mutableStateOf<Boolean>(false) }
    // Runs once per entry. A failed load stores the exception message, or its toString when the
    // message is null, so the error branch always has text.
    LaunchedEffect(Unit) {
        try {
            profile.value = container.profileRepository.getProfile()
        } catch (e: Exception) {
            errorText.value = e.message ?: e.toString()
        }
    }
    // Read into a local so the smart cast to non-null holds for the WizardContent call after the
    // early return.
    val loaded = profile.value
    if (loaded == null) {
        // Profile not loaded yet: show the error if loading failed, otherwise a spinner.
        Column(modifier = Modifier.fillMaxSize().background(MsColors.current.canvas)) {
            ToolbarWithBack("Profil akademik", onBack)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (errorText.value != null) {
                    Column(modifier = Modifier.padding(24.dp)) {
                        ContentContainer(errorText.value ?: "", tone = NoticeTone.Danger, icon = Icon.errorIcon)
                    }
                } else {
                    CircularProgressIndicator(color = MsColors.current.accent)
                }
            }
        }
        // The early return skips the wizard until a profile exists. Setting profile.value triggers
        // a recomposition that reaches the code below.
        return
    }
    // The save lambda runs saveAcademicProfile on the remembered scope with the edited profile and
    // the wizard's extra value. It hands over busy, whose current value is also passed to the
    // wizard.
    WizardContent(
        loaded,
        false,
        busy.value,
        { updated, extra -> scope.saveAcademicProfile(updated, extra, busy, container, toast, session, onBack) },
        onBack,
    )
}
