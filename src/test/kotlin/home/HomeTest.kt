package home

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.dashboard.ActivityHolder
import app.dashboard.ConnectionCheckJob
import app.update.DownloadState
import app.workspace.WorkspaceViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.evnelor.app.MainActivity
import support.AppTest
import support.UiDriver
import support.awaitMain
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

/**
 * Home (MainRoute) from the program's start: a signed-in user with a pending order, an
 * announcement, a promo with a document voucher, a newer release and an uploaded draft sees the
 * feed's items, puts the notification primer away, claims the voucher once and reopens the draft.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    @Test
    fun theFeedShowsItsItemsClaimsTheVoucherOnceAndReopensTheDraft() {
        val email = "home-main@example.com"
        signIn(email, name = "Rina")
        server.setAnnouncement("Jadwal pemeliharaan", "Server diperbarui malam ini.")
        server.setCampaign("wisuda", name = "Promo Wisuda", headline = "Satu dokumen, harga voucher", documentVoucher = true)
        server.setRelease(9, ByteArray(64) { 1 }, versionName = "1.9.0")
        val api = app.container.api
        runBlocking {
            api.post("/api/orders", json("""{"agree":true,"nama":"Rina","email":"$email","method":"qris","packId":"hemat"}"""), JsonObject.serializer(), true)
            api.post(
                "/api/drafts",
                json("""{"title":"Draf Bab Satu","kind":"SKRIPSI","sections":[{"label":"BAB I","role":"chapter","blocks":[{"t":"p","runs":[{"x":"Minat baca mahasiswa rendah."}]}]}]}"""),
                JsonObject.serializer(),
                true,
            )
        }
        val ui = UiDriver(launchMain().get())
        ui.await { ui.shows("Halo, Rina") && ui.shows("Jadwal pemeliharaan") && ui.shows("Menunggu pembayaran") && ui.shows("Satu dokumen, harga voucher") }
        ui.await { ui.shows("Versi 1.9.0 tersedia") && ui.shows("Biar Sigma bisa ngingetin kamu") }
        for (text in listOf("Mulai dari judul,", "Cari judul", "Lanjutkan pekerjaanmu", "Unggah draf", "FOKUS AKADEMIK", "SITASI", "Jatah generate gratis")) {
            assertTrue(text, ui.shows(text))
        }
        // The release is recorded once it is seen.
        ui.await { runBlocking { app.container.dataStore.lastVersion() } == 9 }
        // "Nanti saja" puts the primer away for good.
        ui.click("Nanti saja")
        ui.await { !ui.shows("Biar Sigma bisa ngingetin kamu") && runBlocking { app.container.dataStore.readNotifPrimerShown() } }
        // The voucher: claimed once, then the card offers no second claim.
        ui.click("Klaim voucher")
        ui.await { ui.shows("Voucher aktif. Selesaikan sebelum habis waktunya.") }
        ui.await { !ui.shows("Klaim voucher") }
        assertEquals(1, server.voucherCount(email))
        assertEquals("active", ui.activity.model.state.value.promo?.voucher?.status)
        // The draft is listed on the Dokumen tab and opens in the editor.
        ui.click("Dokumen")
        ui.await { ui.shows("Draf Bab Satu") }
        ui.click("Draf Bab Satu")
        ui.await { !ui.shows("Beranda") && ui.shows("Draf Bab Satu") && ui.shows("4 kata") }
    }

    private fun json(text: String) = Json.parseToJsonElement(text).jsonObject
}

/** The notification primer's rule (ConnectionCheckJob kind 0): shown until answered or allowed. */
@RunWith(RobolectricTestRunner::class)
class HomePrimerTest : AppTest() {
    @Test
    fun thePrimerShowsUntilItIsAnsweredOrNotificationsAreAllowed() = runBlocking {
        val container = app.container
        val shown = mutableStateOf(false)
        suspend fun decide(skip: Boolean = false) = ConnectionCheckJob(skip, null, app, container, shown)(this)
        decide()
        assertTrue(shown.value)
        // Skipped (a preview), the decision is left as it is.
        shown.value = false
        decide(skip = true)
        assertFalse(shown.value)
        // Answered ("Nanti saja", or back from the settings): hidden.
        ActivityHolder(container, null, 0)(this)
        shown.value = true
        decide()
        assertFalse(shown.value)
        // Allowed, it hides even when never answered.
        clearPrefs()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shown.value = true
        decide()
        assertFalse(shown.value)
    }
}

/** The new-release rule (ConnectionCheckJob kind 1): recorded once, refreshing the session that once. */
@RunWith(RobolectricTestRunner::class)
class HomeReleaseTest : AppTest() {
    @Test
    fun aNewReleaseIsRecordedOnceAndRefreshesTheSessionOnce() {
        server.setRelease(9, ByteArray(64) { 1 })
        // No session yet: the app stays off Home, so only this test runs the job.
        val model = launchMain().get().model
        val checker = app.container.updateChecker
        awaitMain { checker.updateInfo?.versionCode == 9 }
        signIn("home-release@example.com", credits = 300)
        val available = mutableStateOf<DownloadState>(DownloadState.Available)
        fun record() = runBlocking { ConnectionCheckJob(checker, true, app.container, model, available)(this) }
        record()
        awaitMain { model.state.value.user?.credits == 300 }
        assertEquals(9, runBlocking { app.container.dataStore.lastVersion() })
        // The same release again: no second refresh.
        server.setCredits("home-release@example.com", 500)
        record()
        val end = System.currentTimeMillis() + 1_500
        awaitMain { System.currentTimeMillis() > end }
        assertEquals(300, model.state.value.user?.credits)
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

/** Clicks the first node matching [match], or its nearest clickable ancestor. */
private fun click(activity: MainActivity, match: (SemanticsNode) -> Boolean) {
    var node: SemanticsNode? = semanticsNodes(listOf(activity.window.decorView), merged = true).first(match)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}
