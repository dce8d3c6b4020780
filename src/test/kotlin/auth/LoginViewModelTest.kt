package auth

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.BuildConfig
import app.auth2.LoginUiState
import app.auth2.LoginViewModel
import app.auth2.VerifyMethod
import app.network.ApiSuccess
import app.wiring.AppContainer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.evnelor.app.EvnelorApp
import stubs.GoogleCredentialStandIn
import stubs.StubServer

/** The sign-in rules of LoginViewModel against the stub server and the Google stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var server: StubServer
    private lateinit var container: AppContainer
    private lateinit var vm: LoginViewModel
    private val ui: LoginUiState get() = vm.uiState.value

    @Before
    fun setUp() {
        server = StubServer().start()
        System.setProperty("evnelor.apiBaseUrl", server.baseUrl)
        container = AppContainer(ApplicationProvider.getApplicationContext<EvnelorApp>())
        vm = LoginViewModel(container)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("evnelor.apiBaseUrl")
    }

    /** Runs the main looper until [done] holds; the requests themselves run on IO threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; state $ui" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun toCodeStage(email: String) {
        vm.onEmailChange(email)
        vm.submitEmail()
        waitFor { ui.stage == VerifyMethod.Code }
    }

    private fun signedInEmail(): String? = runBlocking {
        (container.repository.fetchMe() as? ApiSuccess)?.value?.user?.email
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
        toCodeStage("mhs@example.test")
        assertEquals(60, ui.resendIn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(59, ui.resendIn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(0, ui.resendIn)
    }

    @Test
    fun resendTooSoonShowsRetryAfter() {
        toCodeStage("mhs@example.test")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        vm.submitEmail()
        waitFor { !ui.busy }
        // The server asks for the rest of its 60 s window; the countdown shows it.
        assertTrue(ui.error!!.isNotBlank())
        assertTrue("resendIn ${ui.resendIn}", ui.resendIn in 45..60)
    }

    @Test
    fun codeTakesDigitsOnlyAndWrongCodeIsReported() {
        toCodeStage("mhs@example.test")
        vm.onCodeChange("12a3")
        assertEquals("123", ui.code)
        assertFalse(ui.busy)
        val wrong = if (server.outbox("mhs@example.test") == "123456") "654321" else "123456"
        vm.onCodeChange(wrong.substring(0, 2) + " " + wrong.substring(2) + "9")
        assertEquals(wrong, ui.code)
        assertTrue(ui.busy) // six digits submit themselves
        waitFor { !ui.busy }
        assertEquals("Kode salah. Periksa lagi kode di email kamu.", ui.error)
        assertEquals("", ui.code)
        assertFalse(ui.done)
    }

    @Test
    fun emailAndCodeLogIn() {
        toCodeStage(" Mhs@Example.test ")
        vm.onCodeChange(server.outbox("mhs@example.test")!!)
        waitFor { ui.done }
        assertNull(ui.error)
        assertEquals("mhs@example.test", signedInEmail())
    }

    @Test
    fun googleSignInThroughStandIn() {
        GoogleCredentialStandIn.install(ApplicationProvider.getApplicationContext())
        GoogleCredentialStandIn.account = "g.user@example.test" to "G User"
        GoogleCredentialStandIn.dismiss = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        CoroutineScope(Dispatchers.Main).launch { vm.signInWithGoogle(activity) }
        waitFor { ui.done }
        assertFalse(ui.googleBusy)
        assertEquals(BuildConfig.GOOGLE_CLIENT_ID, GoogleCredentialStandIn.lastServerClientId)
        assertTrue(GoogleCredentialStandIn.lastNonce!!.matches(Regex("[0-9a-f]{32}")))
        assertEquals("g.user@example.test", signedInEmail())

        // That account now signs in with Google only; the email form says so.
        val other = LoginViewModel(container)
        other.onEmailChange("g.user@example.test")
        other.submitEmail()
        waitFor { !other.uiState.value.busy }
        assertTrue(other.uiState.value.googleOnly)
    }

    @Test
    fun cancelledGoogleSignInStaysOnLoginWithoutError() {
        GoogleCredentialStandIn.install(ApplicationProvider.getApplicationContext())
        GoogleCredentialStandIn.dismiss = true
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            var finished = false
            CoroutineScope(Dispatchers.Main).launch { vm.signInWithGoogle(activity); finished = true }
            waitFor { finished }
            assertFalse(ui.googleBusy)
            assertNull(ui.error)
            assertFalse(ui.done)
            assertEquals(VerifyMethod.Email, ui.stage)
        } finally {
            GoogleCredentialStandIn.dismiss = false
        }
    }
}
