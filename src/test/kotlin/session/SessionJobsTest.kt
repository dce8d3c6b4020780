/*
 * Launches MainActivity against the shared stub server and follows the session's jobs through
 * SessionViewModel's state and the container's repository and data store. Each test first sets up
 * server or stored state: a signed-in cookie, an expired session, a release, a stored guest
 * profile or an intent. It then launches with launchMain, which waits until boot has left Loading,
 * and polls with awaitMain where an effect arrives later. The stub server lives for the whole JVM,
 * so a test that sets a release clears it again in finally.
 */
package session

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.data.Profile
import app.network.JsonSupport
import app.session.Screen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.evnelor.app.MainActivity
import support.AppTest
import support.awaitMain
import support.launchMain
import support.semanticsNodes
import java.time.Duration

/** The session's jobs behind every screen, through SessionViewModel and the app's container. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest : AppTest() {
    @Test
    fun unauthorizedSensitiveRequestSendsTheUserToLoginWithTheNotice() {
        signIn("jobs-expiry@example.com")
        val model = launchMain().get().model
        assertEquals(Screen.Home, model.state.value.start)
        // Sessions are expired only after boot has reached Home with them, so the 401 comes from
        // the upload below and not from the boot check.
        server.expireSessions()
        // The profile upload is a sensitive request: its 401 is the session-expired event.
        runBlocking { app.container.repository.updateProfile(Profile(nickname = "x"), false) }
        // The expiry reaches the model asynchronously, so the main looper is idled until the start
        // screen turns to Login.
        awaitMain { model.state.value.start == Screen.Login }
        assertTrue(model.state.value.sessionExpiredNotice)
        assertNull(model.state.value.user)
        assertFalse(app.container.repository.sessionStore.hasSession())
    }

    @Test
    fun minimumVersionAboveTheAppKeepsTheUpdateSheetUp() {
        // Release 5 with minimum version code 3; updateRequired holding at launch relies on the
        // app's own version code being below 3.
        server.setRelease(5, byteArrayOf(1, 2, 3), minVersionCode = 3)
        try {
            assertTrue(launchMain().get().model.state.value.updateRequired)
            // The sheet is a dialog window over the start screen; the test lays it out itself.
            val sheet = { ShadowDialog.getLatestDialog().window!!.decorView }
            // Each of the 40 rounds advances the main looper's clock by 50 ms, 2 s in all, and
            // lays the dialog's decor view out at exactly 2000 by 2000 px.
            fun settle() = repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
                sheet().run { requestLayout(); measure(spec, spec); layout(0, 0, 2000, 2000) }
            }
            fun texts() = semanticsNodes(listOf(sheet())).filter { it.config.getOrNull(SemanticsProperties.Text) != null }
            fun updateButtonBottom() = texts().last { n -> n.config[SemanticsProperties.Text].any { it.text == "Perbarui" } }.boundsInWindow.bottom
            settle()
            // A bottom inside 1..2000 means the button was laid out and lies within the 2000 px
            // window.
            assertTrue(updateButtonBottom() in 1f..2000f)
            // No "later" choice, and back does not put it off: the sheet stays on screen.
            assertFalse(texts().any { n -> n.config[SemanticsProperties.Text].any { it.text == "Nanti saja" } })
            ShadowDialog.getLatestDialog().onBackPressed()
            settle()
            assertTrue(updateButtonBottom() in 1f..2000f)
        } finally {
            // A null release takes version 5 back off the shared stub server for the tests that
            // run after this one.
            server.setRelease(5, null)
        }
    }

    @Test
    fun guestProfileFromOnboardingReachesTheServerAfterLogin() {
        val email = "jobs-guest@example.com"
        signIn(email)
        // Writes the guest profile as JSON under the "guest_profile" preference before launch,
        // where onboarding would leave it.
        app.container.dataStore.prefs.put(
            "guest_profile",
            JsonSupport.defaultJson.encodeToString(Profile.serializer(), Profile(nickname = "Rina", prodi = "Informatika")),
        )
        val model = launchMain().get().model
        // Waits until the server has recorded an activity for the user, the sign that the
        // post-login upload has run.
        awaitMain { server.activities(email).isNotEmpty() }
        assertEquals("Informatika", server.profile(email)?.get("prodi")?.jsonPrimitive?.content)
        assertEquals(listOf("/dashboard"), server.activities(email))
        // Uploaded once: the stored copy is gone and the re-fetched user is onboarded.
        assertNull(app.container.dataStore.loadGuestProfile())
        assertNotNull(model.state.value.user?.onboardedAt)
        // Features and the announcement came from the server too.
        assertTrue(model.state.value.features.enabled.isNotEmpty())
    }

    @Test
    fun notificationIntentBecomesThePendingDocumentRoute() {
        val controller = launchMain()
        val model = controller.get().model
        // newIntent hands the extras to the activity that is already running; the id "p42" becomes
        // the route "doc:p42".
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("open_project_id", "p42"))
        assertEquals("doc:p42", model.pendingRoute.value)
        // An id that fails the pattern falls through to open_target.
        controller.newIntent(
            Intent(app, MainActivity::class.java).putExtra("open_project_id", "../x").putExtra("open_target", "create"),
        )
        assertEquals("create", model.pendingRoute.value)
    }
}
