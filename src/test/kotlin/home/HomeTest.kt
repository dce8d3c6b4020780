package home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.workspace.WorkspaceViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.evnelor.app.MainActivity
import support.AppTest
import support.UiDriver
import support.launchMain
import support.screenTexts
import support.semanticsNodes

/** Starts the app with a stored session of a new user [email]. */
private fun AppTest.signedIn(email: String): UiDriver {
    signIn(email, name = "Rina")
    return UiDriver(launchMain().get())
}

// One running-app test per class: each class gets a fresh JVM (see README), and a second start in
// the same JVM showed a blank window.

/** Home (MainRoute) with a stored session: the dashboard's texts and the tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    @Test
    fun aStoredSessionShowsTheMainTexts() {
        val ui = signedIn("home-main@example.com")
        ui.await { ui.shows("Mulai dari judul,") }
        val texts = screenTexts(ui.activity)
        assertTrue(texts.containsAll(listOf("Buat dokumen", "Cari judul", "Beranda", "Dokumen", "Akun")))
    }
}

/** The workspace load: the server's projects appear; a failed reload keeps the old list. */
@RunWith(RobolectricTestRunner::class)
class HomeWorkspaceTest : AppTest() {
    @Test
    fun projectsFromTheServerAppearAndAFailedReloadKeepsThem() {
        signIn("home-ws@example.com")
        server.addProject("home-ws@example.com", "Pengaruh Media Sosial", status = "DONE", pages = 12)
        val ui = UiDriver(launchMain().get())
        ui.await { ui.shows("Pengaruh Media Sosial") }
        // The reload fails, so the list keeps what it had, without the project added meanwhile.
        server.addProject("home-ws@example.com", "Proyek Baru")
        server.failNext("/api/auth/projects")
        val workspace = ViewModelProvider(ui.activity, ViewModelProvider.NewInstanceFactory())[WorkspaceViewModel::class.java]
        workspace.refresh()
        ui.await { !workspace.state.value.refreshing }
        assertEquals(listOf("Pengaruh Media Sosial"), workspace.state.value.projects.map { it.title })
        assertTrue(ui.shows("Pengaruh Media Sosial"))
        // The next reload succeeds and brings the new project.
        workspace.refresh()
        ui.await { ui.shows("Proyek Baru") }
    }
}

/** The feed's announcement: closing it stores its key, so it stays closed when fetched again. */
@RunWith(RobolectricTestRunner::class)
class HomeAnnouncementTest : AppTest() {
    @Test
    fun aDismissedAnnouncementStaysDismissed() {
        server.setAnnouncement("Jadwal pemeliharaan", "Server diperbarui malam ini.")
        val ui = signedIn("home-ann@example.com")
        ui.await { ui.shows("Jadwal pemeliharaan") }
        click(ui.activity) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Tutup pengumuman") == true }
        ui.await { !ui.shows("Jadwal pemeliharaan") }
        val keys = runBlocking { app.container.dataStore.dismissedNoticesFlow.first() }
        assertTrue(keys.single().startsWith("ann:"))
        // Fetched again (pull-to-refresh), the same announcement stays hidden.
        ui.activity.model.refresh()
        ui.await(3_000) { ui.activity.model.state.value.announcement != null }
        assertFalse(ui.shows("Jadwal pemeliharaan"))
        assertTrue(ui.shows("Mulai dari judul,"))
    }
}

/** Opening a project from Home: a DONE project opens its document. */
@RunWith(RobolectricTestRunner::class)
class HomeOpenProjectTest : AppTest() {
    @Test
    fun openingAFinishedProjectLeavesHomeForTheDocument() {
        signIn("home-open@example.com")
        server.addProject("home-open@example.com", "Skripsi Selesai", status = "DONE")
        val ui = UiDriver(launchMain().get())
        ui.await { ui.shows("Skripsi Selesai") }
        ui.click("Skripsi Selesai")
        ui.await { !ui.shows("Mulai dari judul,") }
    }
}

/** The home feed's rules that need no running app. */
class HomeRulesTest {
    @Test
    fun freeTierCardShowsOnlyForAnOpenFreeQuotaBelow1200() {
        assertTrue(showsFreeTierCard(AppSettings(isFreeTier = true, usage = 1199)))
        assertFalse(showsFreeTierCard(AppSettings(isFreeTier = true, usage = 1200)))
        assertFalse(showsFreeTierCard(AppSettings(isFreeTier = false, usage = 0)))
        assertFalse(showsFreeTierCard(null))
    }
}

/** Clicks the first node matching [match], or its nearest clickable ancestor. */
private fun click(activity: MainActivity, match: (SemanticsNode) -> Boolean) {
    var node: SemanticsNode? = semanticsNodes(listOf(activity.window.decorView), merged = true).first(match)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}
