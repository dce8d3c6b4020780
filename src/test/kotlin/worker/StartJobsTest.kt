/*
 * Checks what application start leaves behind: the container, three unique work items, four
 * notification channels and the last-open time. It then runs the entry points of the daily tip,
 * the launcher icon choice and the update download directly, instead of waiting for WorkManager to
 * fire them. Results are read from Robolectric's notification and package-manager shadows,
 * WorkManager's unique-work records and the container's update checker. The stub server's release
 * is shared by the whole JVM, so tests that set one clear it in finally.
 */
package worker

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.data.LatestAndroid
import app.prefs.dataStore
import app.update.DownloadState
import app.worker.LauncherIcons
import app.worker.TipCatalog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.evnelor.app.core.update.UpdateWorker
import pro.evnelor.app.notify.DailyTipWorker
import support.AppTest
import support.awaitMain
import support.launchMain
import java.security.MessageDigest

/** What EvnelorApp starts, and the jobs it schedules, each run as its worker runs it. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppTest() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Only unfinished work counts, so a finished or cancelled run under the same unique name does
     * not.
     */
    private fun pending(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }

    @Test
    fun applicationStartBuildsTheAppAndEnqueuesItsWork() {
        assertNotNull(app.container.api)
        // Each name, passed as the assertion message, must have exactly one unfinished work item
        // right after start.
        listOf("daily-tip", "icon-mood", "update-check").forEach { assertEquals(it, 1, pending(it).size) }
        val manager = app.getSystemService(NotificationManager::class.java)!!
        listOf("documents_v2", "daily_tips_v2", "generation_progress", "app_updates")
            .forEach { assertNotNull(it, manager.getNotificationChannel(it)) }
        // Opening the app records the open time (the process observer's job).
        launchMain()
        awaitMain { runBlocking { app.container.dataStore.readLastOpenedMs() } != null }
    }

    @Test
    fun dailyTipPostsACatalogTipWithTheNameAndSchedulesTheNext() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.dataStore.edit { it[stringPreferencesKey("greeting_name")] = "Rina" }
        // The start-up work is cancelled and waited for first, so the single enqueued item checked
        // at the end is the one the worker scheduled.
        WorkManager.getInstance(app).cancelUniqueWork("daily-tip").result.get()
        assertEquals(ListenableWorker.Result.success(), DailyTipWorker.postAndReschedule(app))
        val posted = notifications.allNotifications.single()
        assertEquals("daily_tips_v2", posted.channelId)
        val shown = posted.extras.getString("android.title") to posted.extras.getString("android.text")
        // The catalog is expanded with "Rina" in place of {name} in both title and body, so the
        // shown pair must match one entry exactly.
        val catalog = TipCatalog.tips.map { (t, b) -> t.replace("{name}", "Rina") to b.replace("{name}", "Rina") }
        assertTrue(shown.toString(), shown in catalog)
        assertEquals(WorkInfo.State.ENQUEUED, pending("daily-tip").single().state)
    }

    @Test
    fun launcherAliasFollowsTheTimeSinceTheLastOpen() = runBlocking {
        val hour = 3_600_000L
        // Lists which of the four launcher aliases are enabled; each step expects exactly one.
        fun enabled() = listOf("Normal", "Busy", "Miss", "Grumpy").filter {
            app.packageManager.getComponentEnabledSetting(ComponentName(app, "pro.evnelor.app.launcher.$it")) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
        suspend fun openedHoursAgo(hours: Long) {
            app.dataStore.edit { it[longPreferencesKey("last_opened_ms")] = System.currentTimeMillis() - hours * hour }
            LauncherIcons.refresh(app)
        }
        // Traced cases: 50 hours ago gives Grumpy, 30 hours gives Miss, 1 hour with an in-flight
        // key gives Busy, and 1 hour with none gives Normal.
        openedHoursAgo(50)
        assertEquals(listOf("Grumpy"), enabled())
        openedHoursAgo(30)
        assertEquals(listOf("Miss"), enabled())
        app.container.inFlightKeys.add("p1")
        openedHoursAgo(1)
        assertEquals(listOf("Busy"), enabled())
        // Emptying inFlightKeys is what turns the same 1-hour case from Busy to Normal.
        app.container.inFlightKeys.clear()
        openedHoursAgo(1)
        assertEquals(listOf("Normal"), enabled())
    }

    @Test
    fun newerReleaseIsDownloadedVerifiedAndAnnouncedOnce() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Byte i is i mod 251, so the content varies rather than being one repeated value.
        val apk = ByteArray(100_000) { (it % 251).toByte() }
        server.setRelease(7, apk)
        try {
            assertEquals(ListenableWorker.Result.success(), UpdateWorker.checkAndDownload(app))
            val checker = app.container.updateChecker
            assertEquals(DownloadState.Ready, checker.state.value)
            assertTrue(apk.contentEquals(checker.apkFile(LatestAndroid(versionCode = 7)).readBytes()))
            assertEquals("app_updates", notifications.allNotifications.single().channelId)
            // The same version is not announced twice.
            UpdateWorker.checkAndDownload(app)
            assertEquals(1, notifications.allNotifications.size)
        } finally {
            server.setRelease(7, null)
        }
    }

    @Test
    fun downloadWithABadChecksumIsRefused() = runBlocking {
        val apk = ByteArray(2048) { 7 }
        server.setRelease(8, apk)
        try {
            val checker = app.container.updateChecker
            // Lowercase hex of the SHA-256, two digits per byte; reversing it below gives a string
            // of the same length that no longer matches.
            val real = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
            val info = LatestAndroid(
                versionCode = 8,
                apkUrl = "${server.baseUrl}/downloads/evnelor-8.apk",
                sizeBytes = apk.size.toLong(),
                sha256 = real.reversed(),
            )
            // The release info is applied directly rather than fetched, so the wrong checksum
            // reaches download().
            checker.applyLatest(info)
            assertFalse(checker.download())
            assertTrue(checker.state.value is app.update.Failed)
            // A refused download leaves no APK file behind.
            assertFalse(checker.apkFile(info).exists())
        } finally {
            server.setRelease(8, null)
        }
    }
}
