package session

import app.session.Screen
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppTest
import support.launchMain
import stubs.StubServer

/** Boot picks the start screen from the onboarding flag, the stored session and /api/auth/me. */
@RunWith(RobolectricTestRunner::class)
class BootTest : AppTest() {
    @Test
    fun freshInstallStartsWithOnboarding() {
        val model = launchMain().get().model
        assertEquals(Screen.Onboarding, model.state.value.start)
        // The server's config replaced the bundled fallback (which has no packs).
        assertTrue(model.state.value.config.packs.isNotEmpty())
    }

    @Test
    fun seenOnboardingWithoutSessionStartsWithLogin() {
        markOnboardingSeen()
        assertEquals(Screen.Login, launchMain().get().model.state.value.start)
    }

    @Test
    fun storedSessionStartsAtHomeWithTheUser() {
        signIn("boot-home@example.com", name = "Rina")
        val state = launchMain().get().model.state.value
        assertEquals(Screen.Home, state.start)
        assertEquals("boot-home@example.com", state.user?.email)
    }

    @Test
    fun sessionTheServerNoLongerKnowsGoesToLoginWithTheNotice() {
        markOnboardingSeen()
        signIn("boot-expired@example.com")
        server.expireSessions()
        val model = launchMain().get().model
        assertEquals(Screen.Login, model.state.value.start)
        assertTrue(model.state.value.sessionExpiredNotice)
        // The stale cookie is dropped with the session.
        assertFalse(app.container.repository.sessionStore.hasSession())
    }
}

/** With the backend unreachable, a stored session still reaches Home (offline start). */
@RunWith(RobolectricTestRunner::class)
class OfflineBootTest : AppTest() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backendDown() {
            System.setProperty("evnelor.apiBaseUrl", "https://127.0.0.1:1")
        }

        @AfterClass
        @JvmStatic
        fun backendUp() {
            support.Backend.use()
        }
    }

    @Test
    fun storedSessionStartsAtHomeWhenOffline() {
        val url = "https://127.0.0.1:1/".toHttpUrl()
        app.container.httpClient.cookieJar.saveFromResponse(
            url,
            listOf(Cookie.parse(url, "${StubServer.COOKIE}=offline; Path=/; Max-Age=86400")!!),
        )
        val state = launchMain().get().model.state.value
        assertEquals(Screen.Home, state.start)
        // Without a server config the bundled fallback stays.
        assertTrue(state.config.packs.isEmpty())
    }
}
