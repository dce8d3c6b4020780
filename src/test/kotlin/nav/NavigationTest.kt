package nav

import android.content.Intent
import android.os.Bundle
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.prefs.dataStore
import app.session.Screen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import pro.evnelor.app.MainActivity
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.LoginRoute
import pro.evnelor.app.ui.nav.MainRoute
import pro.evnelor.app.ui.nav.OnboardingRoute
import pro.evnelor.app.ui.nav.SplashRoute
import stubs.StubServer
import support.AppTest
import support.awaitMain
import support.launchMain
import support.screenTexts

/** A fresh install opens the onboarding (its own class: Home's screen from an earlier start in the JVM keeps the next start from drawing). */
@RunWith(RobolectricTestRunner::class)
class NavigationFreshInstallTest : AppTest() {
    @Test
    fun freshInstallOpensOnboarding() {
        val main = launchMain()
        assertEquals(Screen.Onboarding, main.get().model.state.value.start)
        awaitMain { NavigationTest.backStack(main) == listOf(NavigationTest.ONBOARDING to null) }
    }
}

/** The root navigation: splash, then the start screen boot chose, then the launch's deep link. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {

    @Test
    fun onboardingSeenOpensLogin() {
        runBlocking { app.dataStore.edit { it[booleanPreferencesKey("onboarding_done")] = true } }
        val main = launchMain()
        assertEquals(Screen.Login, main.get().model.state.value.start)
        awaitMain { backStack(main) == listOf(LOGIN to null) }
    }

    @Test
    fun storedSessionOpensMain() {
        signIn("nav-main@example.com")
        val main = launchMain()
        assertEquals(Screen.Home, main.get().model.state.value.start)
        // The graph was cleared on the way, so Main is the only screen left.
        awaitMain { backStack(main) == listOf(MAIN to null) }
    }

    @Test
    fun deepLinkOpensItsDocumentOnceHomeIsReady() {
        signIn("nav-link@example.com")
        val intent = Intent(app, MainActivity::class.java).putExtra("open_project_id", "proj_42")
        val main = launchMain(intent)
        awaitMain { backStack(main) == listOf(MAIN to null, DOCUMENT to "proj_42") }
        // Consumed: a recomposition or a new status does not open it again.
        assertNull(main.get().model.pendingRoute.value)
    }

    @Test
    fun openTargetsCreateAndHome() {
        signIn("nav-target@example.com")
        val main = launchMain(Intent(app, MainActivity::class.java).putExtra("open_target", "create"))
        awaitMain { backStack(main) == listOf(MAIN to null, GENERATE to null) }
        // "home" (a new intent while the app runs) returns to the home screen.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("open_target", "home"))
        awaitMain { backStack(main) == listOf(MAIN to null) && main.get().model.pendingRoute.value == null }
    }

    @Test
    fun deepLinkWaitsWhileSignedOut() {
        val intent = Intent(app, MainActivity::class.java).putExtra("open_project_id", "proj_7")
        val main = launchMain(intent)
        awaitMain { backStack(main) == listOf(ONBOARDING to null) }
        assertEquals("doc:proj_7", main.get().model.pendingRoute.value)
    }

    /** Stores a live session cookie of a new stub user, as a finished sign-in leaves it. */
    private fun signIn(email: String) {
        server.createUser(email)
        val url = server.baseUrl.toHttpUrl()
        val cookie = Cookie.Builder()
            .name(StubServer.COOKIE)
            .value(server.newSession(email))
            .hostOnlyDomain(url.host)
            .path("/")
            .expiresAt(System.currentTimeMillis() + 3_600_000)
            .build()
        app.container.httpClient.cookieJar.saveFromResponse(url, listOf(cookie))
    }

    internal companion object {
        // Navigation gives a route's destination the hash of its serial name and argument names
        // as id.
        fun id(serializer: KSerializer<*>): Int {
            val descriptor = serializer.descriptor
            var hash = descriptor.serialName.hashCode()
            for (i in 0 until descriptor.elementsCount) hash = 31 * hash + descriptor.getElementName(i).hashCode()
            return hash
        }

        val ONBOARDING = id(OnboardingRoute.serializer())
        val LOGIN = id(LoginRoute.serializer())
        val MAIN = id(MainRoute.serializer())
        val DOCUMENT = id(DocumentRoute.serializer())
        val GENERATE = id(GenerateRoute.serializer())
        val SCREENS = setOf(ONBOARDING, LOGIN, MAIN, DOCUMENT, GENERATE, id(SplashRoute.serializer()))

        /**
         * The screens on the back stack (destination id, projectId argument), from the state the
         * activity saves: the navigation controller keeps its back stack there.
         */
        fun backStack(main: ActivityController<MainActivity>): List<Pair<Int, String?>> {
            val saved = Bundle()
            main.saveInstanceState(saved)
            val entries = mutableListOf<Bundle>()
            fun walk(value: Any?) {
                when (value) {
                    is Bundle -> if (value.containsKey("nav-entry-state:destination-id")) entries += value
                    else value.keySet().forEach { @Suppress("DEPRECATION") walk(value.get(it)) }
                    is Iterable<*> -> value.forEach(::walk)
                    is Array<*> -> value.forEach(::walk)
                }
            }
            walk(saved)
            return entries
                .map { it.getInt("nav-entry-state:destination-id") to it.getBundle("nav-entry-state:args")?.getString("projectId") }
                .filter { it.first in SCREENS }
        }
    }
}
