package session

import android.content.Intent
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
import pro.evnelor.app.MainActivity
import support.AppTest
import support.awaitMain
import support.launchMain

/** The session's jobs behind every screen, through SessionViewModel and the app's container. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest : AppTest() {
    @Test
    fun unauthorizedSensitiveRequestSendsTheUserToLoginWithTheNotice() {
        signIn("jobs-expiry@example.com")
        val model = launchMain().get().model
        assertEquals(Screen.Home, model.state.value.start)
        server.expireSessions()
        // The profile upload is a sensitive request: its 401 is the session-expired event.
        runBlocking { app.container.repository.updateProfile(Profile(nickname = "x"), false) }
        awaitMain { model.state.value.start == Screen.Login }
        assertTrue(model.state.value.sessionExpiredNotice)
        assertNull(model.state.value.user)
        assertFalse(app.container.repository.sessionStore.hasSession())
    }

    @Test
    fun minimumVersionAboveTheAppFlagsAForcedUpdate() {
        server.setRelease(5, byteArrayOf(1, 2, 3), minVersionCode = 3)
        try {
            assertTrue(launchMain().get().model.state.value.updateRequired)
        } finally {
            server.setRelease(5, null)
        }
    }

    @Test
    fun guestProfileFromOnboardingReachesTheServerAfterLogin() {
        val email = "jobs-guest@example.com"
        signIn(email)
        app.container.dataStore.prefs.put(
            "guest_profile",
            JsonSupport.defaultJson.encodeToString(Profile.serializer(), Profile(nickname = "Rina", prodi = "Informatika")),
        )
        val model = launchMain().get().model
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
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("open_project_id", "p42"))
        assertEquals("doc:p42", model.pendingRoute.value)
        // An id that fails the pattern falls through to open_target.
        controller.newIntent(
            Intent(app, MainActivity::class.java).putExtra("open_project_id", "../x").putExtra("open_target", "create"),
        )
        assertEquals("create", model.pendingRoute.value)
    }
}
