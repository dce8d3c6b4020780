/*
 * Draws the two-stage sign-in screen from LoginViewModel's UI state and hands a verified sign-in
 * over to SessionViewModel. The email stage takes the address. The code stage asks for the emailed
 * code and offers resend and a way back. Both stages share the error banner, the Google-only
 * notice and the Google button at the bottom. The session state supplies the expired-session
 * notice, which is cleared when the screen leaves composition.
 */
package authflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth2.LoginViewModel
import app.auth2.VerifyMethod
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.HeadingText
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.icons.IconRegistry
import app.session.LocalAppContainer
import app.session.SessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import kotlinx.coroutines.launch

/**
 * The email-code sign-in screen (LoginRoute). The header texts are those of the left-out
 * ComposeContentLambda (kind 3: email stage and code stage); the logic is LoginViewModel's.
 */
@Composable
fun LoginScreen(session: SessionViewModel) {
    val container = LocalAppContainer.current
    // The initializer runs only when the current ViewModelStoreOwner has no LoginViewModel yet, so
    // recomposition keeps the same instance.
    val vm: LoginViewModel = viewModel { app.workspace.InitializerFactory(container, 1)(this) as LoginViewModel }
    val ui by vm.uiState.collectAsState()
    val sessionState by session.state.collectAsState()
    val activity = LocalContext.current
    // The scope belongs to this composition, so a Google sign-in launched from it is cancelled if
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current

    // A verified code: boot again, which finds the new session and opens Main.
    LaunchedEffect(ui.done) {
        // The effect runs on first composition and again whenever done changes. The check keeps it
        // from acting while done is false, and loading is shown before the reload starts.
        if (ui.done) {
            session.showLoading()
            session.reloadSession()
        }
    }
    // The session-expired notice is one-shot: leaving Login clears it.
    DisposableEffect(Unit) { onDispose { session.resetState() } }

    // The system-bar insets are applied outside the scroll, so the scrolling content stays clear
    // of both bars.
    Column(
        Modifier
            .fillMaxSize()
            .background(colors.canvas)
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The notice sits above both stages, so it stays visible after the user moves on to the
        // code.
        if (sessionState.sessionExpiredNotice) {
            NoticeBanner("Sesi kamu sudah berakhir. Silakan masuk lagi.", tone = NoticeMode.Warn)
        }
        // Every stage other than Email shows the code entry.
        if (ui.stage == VerifyMethod.Email) {
            SectionLabel("Masuk atau daftar")
            HeadingText("Satu akun,", "semua drafmu aman.", style = type.display)
            Text(
                "Akun baru dibuat otomatis saat pertama masuk. Progres dan dokumenmu tersimpan di sini dan di web.",
                color = colors.muted,
                style = type.body,
            )
            // closedNotice is a pair destructured into the banner's title and message, and it
            // appears only in the email stage.
            ui.closedNotice?.let { (title, message) ->
                NoticeBanner(message, title = title, tone = NoticeMode.Warn)
            }
            // The field is disabled while a request runs, and emailError shows under it.
            TextInputField(
                ui.email,
                vm::onEmailChange,
                label = "Email",
                placeholder = "nama@email.com",
                errorText = ui.emailError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                enabled = !ui.busy,
            )
            // Lanjut also waits for googleBusy, so an email submit cannot start while a Google
            // sign-in is running.
            StyledButton(
                "Lanjut",
                vm::submitEmail,
                loading = ui.busy,
                enabled = !ui.busy && !ui.googleBusy,
                showArrow = true,
                fullWidth = true,
            )
        } else {
            SectionLabel("Cek emailmu")
            HeadingText("Masukkan kode.", "6 digit, berlaku sebentar.", style = type.display)
            Text(
                buildAnnotatedString {
                    append("Kode dikirim ke ")
                    // The address is shown in bold accent colour, so a mistyped email is easy to
                    // spot.
                    withStyle(SpanStyle(color = colors.accent, fontWeight = FontWeight.SemiBold)) { append(ui.email) }
                    append(". Cek juga folder Spam/Promosi.")
                },
                color = colors.muted,
                style = type.body,
            )
            // NumberPassword brings up the numeric keyboard for the code.
            TextInputField(
                ui.code,
                vm::onCodeChange,
                label = "Kode",
                placeholder = "000000",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                enabled = !ui.busy,
            )
            // The resend button below reuses submitEmail with the current email. With resendIn at
            // 42 it reads "Kirim ulang kode (42 dtk)" and stays disabled until the count reaches
            // 0.
            StyledButton("Masuk", vm::submitCode, loading = ui.busy, enabled = !ui.busy, fullWidth = true)
            // Resend is open once the cooldown has run out.
            StyledButton(
                if (ui.resendIn > 0) "Kirim ulang kode (${ui.resendIn} dtk)" else "Kirim ulang kode",
                vm::submitEmail,
                variant = ButtonVariant.Plain,
                enabled = ui.resendIn == 0 && !ui.busy,
                fullWidth = true,
            )
            // The screen returns to the email fields only once the state's stage is Email again.
            StyledButton("Ganti email", vm::reset, variant = ButtonVariant.Plain, fullWidth = true)
        }
        // Errors show under whichever stage is active.
        ui.error?.let { NoticeBanner(it, tone = NoticeMode.Danger) }
        if (ui.googleOnly) {
            NoticeBanner("Email ini terdaftar lewat Google. Masuk dengan Google.", tone = NoticeMode.Info)
        }
        // The Google button drops the stored cookie first (SwitchedTask), then signs in.
        AuthButton(!ui.busy && !ui.googleBusy, ui.googleBusy) {
            session.clearSession()
            // signInWithGoogle is suspending, so it is launched here after the synchronous
            // clearSession call.
            scope.launch { vm.signInWithGoogle(activity) }
        }
    }
}

/** The "Masuk dengan Google" button with the Google logo (FlowStep's AuthButton). */
@Composable
fun AuthButton(enabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    // enabled and loading are separate, so the caller can show the spinner and block taps
    // independently.
    StyledButton(
        "Masuk dengan Google",
        onClick,
        variant = ButtonVariant.Secondary,
        icon = IconRegistry.GoogleG,
        loading = loading,
        enabled = enabled,
        fullWidth = true,
    )
}
