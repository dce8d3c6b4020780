package nav

import android.content.Intent
import app.session.Screen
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
import support.AppTest
import support.awaitMain
import support.destinationId
import support.launchMain
import support.savedBackStack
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
        markOnboardingSeen()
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

    internal companion object {
        val ONBOARDING = destinationId(OnboardingRoute.serializer())
        val LOGIN = destinationId(LoginRoute.serializer())
        val MAIN = destinationId(MainRoute.serializer())
        val DOCUMENT = destinationId(DocumentRoute.serializer())
        val GENERATE = destinationId(GenerateRoute.serializer())
        val SCREENS = setOf(ONBOARDING, LOGIN, MAIN, DOCUMENT, GENERATE, destinationId(SplashRoute.serializer()))

        /** The screens on the back stack (destination id, projectId argument). */
        fun backStack(main: ActivityController<MainActivity>) = savedBackStack(main).filter { it.first in SCREENS }
    }
}
