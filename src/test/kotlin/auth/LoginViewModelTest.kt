package auth

import android.os.Looper
import androidx.activity.ComponentActivity
import app.BuildConfig
import app.auth2.LoginUiState
import app.auth2.LoginViewModel
import app.auth2.VerifyMethod
import app.network.ApiSuccess
import app.session.SessionViewModel
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.GoogleCredentialStandIn
import support.AppTest
import support.awaitMain

/**
 * The sign-in rules of LoginViewModel against the stub server and the Google stand-in. The backend
 * lives for the whole JVM, so each test signs in with its own address.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest : AppTest() {
    /**
     * Lazy, so the view model is built on first use inside a test rather than when the test class
     * is constructed.
     */
    private val vm by lazy { LoginViewModel(app.container) }
    private val ui: LoginUiState get() = vm.uiState.value

    /**
     * Submits the email and waits until the stage becomes Code; the server sends that address its
     * code.
     */
    private fun toCodeStage(email: String) {
        vm.onEmailChange(email)
        vm.submitEmail()
        awaitMain { ui.stage == VerifyMethod.Code }
    }

    /**
     * Asks the server whose session is current; null when the request fails or returns no user.
     */
    private fun signedInEmail(): String? = runBlocking {
        (app.container.repository.fetchMe() as? ApiSuccess)?.value?.user?.email
    }

    @Test
    fun invalidEmailIsRefusedBeforeAnyRequest() {
        vm.onEmailChange("bukan-email")
        vm.submitEmail()
        // busy is raised before any request; it stayed down, so nothing was sent.
        assertEquals("Email tidak valid.", ui.emailError)
        assertFalse(ui.busy)
        assertEquals(VerifyMethod.Email, ui.stage)
        assertNull(server.outbox("bukan-email"))
    }

    @Test
    fun resendCooldownCountsDownFromSixty() {
        toCodeStage("tunggu@example.test")
        assertEquals(60, ui.resendIn)
        // One idle second moves the countdown from 60 to 59; the further 60 s runs past the end,
        // and it stays at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(59, ui.resendIn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(0, ui.resendIn)
    }

    @Test
    fun resendTooSoonShowsRetryAfter() {
        toCodeStage("ulang@example.test")
        // After 10 s the local countdown reads 50 while the server's own window is still open, so
        // the next submit is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        vm.submitEmail()
        awaitMain { !ui.busy }
        // The countdown stood at 50; the server's Retry-After (the rest of its real 60 s window)
        // replaces it, and its message is shown.
        assertTrue("resendIn ${ui.resendIn}", ui.resendIn in 55..60)
        assertEquals("Terlalu banyak percobaan. Coba lagi dalam ${ui.resendIn} detik.", ui.error)
    }

    @Test
    fun codeTakesDigitsOnlyAndWrongCodeIsReported() {
        toCodeStage("salah@example.test")
        vm.onCodeChange("12a3")
        assertEquals("123", ui.code)
        assertFalse(ui.busy)
        // Picks a code certain to differ from the sent one: when the outbox holds 123456, 654321
        // is used.
        val wrong = if (server.outbox("salah@example.test") == "123456") "654321" else "123456"
        // With 654321 the input is "65 43219": the space is dropped and the seventh digit cut off,
        // leaving six digits.
        vm.onCodeChange(wrong.substring(0, 2) + " " + wrong.substring(2) + "9")
        assertEquals(wrong, ui.code)
        assertTrue(ui.busy) // six digits submit themselves
        awaitMain { !ui.busy }
        assertEquals("Kode salah. Periksa lagi kode di email kamu.", ui.error)
        assertEquals("", ui.code)
        assertFalse(ui.done)
    }

    @Test
    fun emailAndCodeLogIn() {
        // Surrounding spaces and capitals are dropped, so the code goes to the trimmed lowercase
        // address read on the next line.
        toCodeStage(" Mhs@Example.test ")
        vm.onCodeChange(server.outbox("mhs@example.test")!!)
        awaitMain { ui.done }
        assertNull(ui.error)
        assertEquals("mhs@example.test", signedInEmail())
        // What the login screen does on done: the session reloads and learns the user.
        val session = SessionViewModel(app.container)
        session.reloadSession()
        awaitMain { session.state.value.user?.email == "mhs@example.test" }
    }

    @Test
    fun googleSignInThroughStandIn() {
        GoogleCredentialStandIn.install(app)
        GoogleCredentialStandIn.account = "g.user@example.test" to "G User"
        GoogleCredentialStandIn.dismiss = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // signInWithGoogle suspends, so it is launched on the main dispatcher and the test waits
        // on the main looper for done.
        CoroutineScope(Dispatchers.Main).launch { vm.signInWithGoogle(activity) }
        awaitMain { ui.done }
        assertFalse(ui.googleBusy)
        assertEquals(BuildConfig.GOOGLE_CLIENT_ID, GoogleCredentialStandIn.lastServerClientId)
        // The nonce sent with the credential request must be 32 lowercase hex characters.
        assertTrue(GoogleCredentialStandIn.lastNonce!!.matches(Regex("[0-9a-f]{32}")))
        assertEquals("g.user@example.test", signedInEmail())

        // That account now signs in with Google only; the email form says so.
        val other = LoginViewModel(app.container)
        other.onEmailChange("g.user@example.test")
        other.submitEmail()
        awaitMain { !other.uiState.value.busy }
        assertTrue(other.uiState.value.googleOnly)
    }

    @Test
    fun cancelledGoogleSignInStaysOnLoginWithoutError() {
        GoogleCredentialStandIn.install(app)
        GoogleCredentialStandIn.dismiss = true
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            var finished = false
            // finished is set only after signInWithGoogle returns, so the wait ends once the
            // cancelled flow has fully returned.
            CoroutineScope(Dispatchers.Main).launch { vm.signInWithGoogle(activity); finished = true }
            awaitMain { finished }
            assertFalse(ui.googleBusy)
            assertNull(ui.error)
            assertFalse(ui.done)
            assertEquals(VerifyMethod.Email, ui.stage)
        } finally {
            GoogleCredentialStandIn.dismiss = false
        }
    }
}
