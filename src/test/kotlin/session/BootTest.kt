package session

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.prefs.dataStore
import app.session.Screen
import kotlinx.coroutines.runBlocking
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

/** Stores a session cookie the way OkHttp does after a login: through the app's own cookie jar. */
fun AppTest.storeSession(email: String) {
    val url = app.container.api.baseUrl
    val value = server.newSession(email)
    app.container.httpClient.cookieJar.saveFromResponse(
        url,
        listOf(Cookie.parse(url, "${StubServer.COOKIE}=$value; Path=/; Max-Age=86400")!!),
    )
}

fun AppTest.markOnboardingSeen() = runBlocking {
    app.dataStore.edit { it[booleanPreferencesKey("onboarding_done")] = true }
}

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
        server.createUser("boot-home@example.com", name = "Rina")
        storeSession("boot-home@example.com")
        val state = launchMain().get().model.state.value
        assertEquals(Screen.Home, state.start)
        assertEquals("boot-home@example.com", state.user?.email)
    }

    @Test
    fun sessionTheServerNoLongerKnowsGoesToLoginWithTheNotice() {
        markOnboardingSeen()
        server.createUser("boot-expired@example.com")
        storeSession("boot-expired@example.com")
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
