package processing

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.draft3.GenerationPoller
import app.draft3.PollOutcome
import app.worker.NotificationHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.evnelor.app.MainActivity
import pro.evnelor.app.notify.GenerationService
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.PricingRoute
import pro.evnelor.app.ui.nav.ProcessingRoute
import stubs.StubServer
import support.AppTest
import support.UiDriver
import support.awaitMain
import support.destinationId
import support.launchMain
import support.savedBackStack
import java.time.Duration

/** The processing screen and the generation it follows, against the stub's generation state. */
@RunWith(RobolectricTestRunner::class)
class ProcessingTest : ProcessingBase() {
    @Test
    fun finishedGenerationRefreshesTheUserAndOpensTheDocument() {
        val email = "proc-done@example.com"
        signIn(email, credits = 10)
        val id = server.addProject(email, "Judul uji")
        // The worker is busy, so the screen stays on the running state until the test finishes it.
        server.busyGeneration(id, 60_000)
        val (main, ui) = openProcessing(id)
        ui.await { ui.shows("Menyusun drafmu…") && ui.shows("“Judul uji”") }
        // The view model started the foreground service for this project.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == GenerationService::class.java.name }
        assertEquals(id, started.getStringExtra("project_id"))
        // The generation spent credits on the server; exitProcessing fetches the user again.
        server.setCredits(email, 4)
        server.finishGeneration(id)
        ui.await { backStack(main) == listOf(MAIN to null, DOCUMENT to id) }
        assertEquals(4, ui.activity.model.state.value.user?.credits)
    }

    @Test
    fun serviceShowsTheProgressNotification() {
        val email = "proc-service@example.com"
        signIn(email)
        val id = server.addProject(email, "Judul uji")
        server.advanceGeneration(id, 2)
        server.busyGeneration(id, 60_000)
        val intent = Intent(app, GenerationService::class.java)
            .putExtra("project_id", id)
            .putExtra("title", "Judul uji")
        val service = Robolectric.buildService(GenerationService::class.java, intent).create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        awaitMain {
            manager.allNotifications.any {
                it.extras.getString("android.title") == "Menyusun drafmu · 25%" &&
                    it.extras.getCharSequence("android.text") == "Menyusun kerangka & bagian awal"
            }
        }
        // A service destroyed while the project still generates (its time limit) reports no
        // generation left.
        assertTrue(GenerationService.generating)
        service.destroy()
        assertFalse(GenerationService.generating)
    }

    @Test
    fun busyBackOffAndStallLimit() {
        val email = "proc-rules@example.com"
        signIn(email)
        // The poller waits on the stub's clock, so the rules run without real waiting.
        var clock = 1_000_000L
        server.now = { clock }
        try {
            // A busy hint of 9 s waits 5 s (the cap), then the 4 s left.
            val busy = server.addProject(email, "Judul uji")
            server.busyGeneration(busy, 9_000)
            val (outcome, busyWaits) = poll(busy) { clock += it }
            assertEquals(PollOutcome.Done, outcome)
            assertEquals(listOf(5_000L, 4_000L), busyWaits.take(2))
            // A 150 ms hint is raised to the 400 ms floor.
            val short = server.addProject(email, "Judul uji")
            server.busyGeneration(short, 150)
            assertEquals(400L, poll(short) { clock += it }.second.first())
            // Held: no stage rises, so after the first reading eight stalled polls end it Paused.
            val stall = server.addProject(email, "Judul uji")
            server.holdGeneration(stall)
            assertEquals(PollOutcome.Paused, poll(stall) { clock += it }.first)
            assertEquals(9, server.generationSteps(stall).size)
        } finally {
            server.now = System::currentTimeMillis
        }
    }

    @Test
    fun failedPausedAndBlockedOutcomes() {
        val email = "proc-outcomes@example.com"
        signIn(email)
        val fail = server.addProject(email, "Judul uji")
        server.stopGeneration(fail, "FAILED")
        assertEquals(PollOutcome.Failed, poll(fail) {}.first)
        val pause = server.addProject(email, "Judul uji")
        server.stopGeneration(pause, "PAUSED")
        assertEquals(PollOutcome.Paused, poll(pause) {}.first)
        // Reported once, a paused generation resumes on the next step.
        assertEquals(PollOutcome.Done, poll(pause) {}.first)
        val block = server.addProject(email, "Judul uji")
        server.blockGeneration(block)
        assertEquals(PollOutcome.Blocked, poll(block) {}.first)
    }
}

// Each test class runs in a JVM of its own; a second MainActivity started in one JVM draws
// nothing here, so each footer test that drives the screen has its own class.

/** The paused-generation notification opens processing, whose "Lanjutkan generate" starts the generation again. */
@RunWith(RobolectricTestRunner::class)
class ProcessingPausedTest : ProcessingBase() {
    @Test
    fun pausedNotificationOpensProcessingAndResumes() {
        val email = "proc-paused@example.com"
        signIn(email)
        val id = server.addProject(email, "Judul uji")
        server.stopGeneration(id, "PAUSED")
        // The notification's tap starts the app with the project's id (GenerationService).
        val main = launchMain(Intent(app, MainActivity::class.java).putExtra("open_project_id", id)).also { launched = it }
        val ui = UiDriver(main.get())
        ui.await { backStack(main) == listOf(MAIN to null, PROCESSING to id) }
        ui.await { ui.shows("Generate dijeda.") && ui.shows("Lanjutkan generate") }
        ui.click("Lanjutkan generate")
        ui.await { backStack(main) == listOf(MAIN to null, DOCUMENT to id) }
    }
}

/** The blocked footer's "Tambah kredit" opens the packs. */
@RunWith(RobolectricTestRunner::class)
class ProcessingTopUpTest : ProcessingBase() {
    @Test
    fun blockedOffersTopUp() {
        val email = "proc-screen@example.com"
        signIn(email)
        val id = server.addProject(email, "Judul uji")
        server.blockGeneration(id)
        val (main, ui) = openProcessing(id)
        ui.await { ui.shows("Jatah gratis sudah habis.") && ui.shows("Tambah kredit") }
        ui.click("Tambah kredit")
        ui.await { backStack(main).last() == PRICING to null }
    }
}

/** A generation left in the background: the watch that its start queued advances it and tells when it is done. */
@RunWith(RobolectricTestRunner::class)
class ProcessingWatchTest : ProcessingBase() {
    @Test
    fun watchAdvancesAndNotifiesABackgroundedGeneration() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val email = "proc-watch@example.com"
        signIn(email)
        val id = server.addProject(email, "Judul uji")
        // Two stages are left, and the screen's own poll gets only "busy" answers.
        server.advanceGeneration(id, StubServer.STAGES - 2)
        server.busyGeneration(id, 3_600_000)
        val (main, ui) = openProcessing(id)
        ui.await { ui.shows("Menyusun drafmu…") }
        // Starting the same generation again keeps its one watch.
        NotificationHelper.startGenerationService(app, id, "Judul uji", false)
        assertEquals(1, looks(id).size)
        // The user leaves the app: the screen and its poll go; the process counts as in the
        // background 700 ms after its last activity stops.
        main.pause().stop().destroy()
        launched = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.busyGeneration(id, 0)
        val steps = server.generationSteps(id).size
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first look advances a stage and queues the next, which finishes the draft and tells.
        runNextLook(id)
        assertEquals(steps + 1, server.generationSteps(id).size)
        assertEquals(0, notes.allNotifications.size)
        runNextLook(id)
        awaitMain { notes.allNotifications.any { it.extras.getString("android.title") == "Drafmu sudah jadi! \uD83C\uDF89" } }
        assertEquals(steps + 2, server.generationSteps(id).size)
    }

    /**
     * Runs the project's queued look (45 s ahead) as WorkManager's in-process scheduler would when
     * it is due; on this host that scheduler skips the process, whose name Robolectric leaves empty.
     */
    private fun runNextLook(id: String) {
        val wm = WorkManager.getInstance(app) as WorkManagerImpl
        lateinit var next: WorkInfo
        awaitMain { looks(id).singleOrNull { it.state == WorkInfo.State.ENQUEUED }?.also { next = it } != null }
        assertEquals(45_000L, next.initialDelayMillis)
        WorkLauncherImpl(wm.processor, wm.workTaskExecutor).startWork(StartStopToken(WorkGenerationalId(next.id.toString(), next.generation)))
        awaitMain { looks(id).single { it.id == next.id }.state == WorkInfo.State.SUCCEEDED }
    }

    /** The watch's looks at project [id], done or queued. */
    private fun looks(id: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork("generation-watch:$id").get()
}

/** Opens projects' processing screens as the app does and drives the stub's generations. */
abstract class ProcessingBase : AppTest() {

    /** Runs the app's poller on [id] with a delay that only records (and hands to [advance]). */
    protected fun poll(id: String, advance: (Long) -> Unit): Pair<PollOutcome, List<Long>> {
        val waits = mutableListOf<Long>()
        val poller = GenerationPoller(app.container.chatRepository)
        val fake: suspend (Long) -> Unit = { ms -> waits += ms; advance(ms) }
        GenerationPoller::class.java.getDeclaredField("delay").apply { isAccessible = true }.set(poller, fake)
        return runBlocking { poller.pollUntilDone(id) {} } to waits
    }

    protected var launched: ActivityController<MainActivity>? = null

    /** Ends the test's activity, so its view models (and their polls) stop before the next test. */
    @After
    fun closeActivity() {
        launched?.pause()?.stop()?.destroy()
    }

    /** Opens the processing screen of [id] as the app does: its row on Home (not yet DONE). */
    protected fun openProcessing(id: String): Pair<ActivityController<MainActivity>, UiDriver> {
        val main = launchMain().also { launched = it }
        val ui = UiDriver(main.get())
        ui.await { ui.shows("Judul uji") }
        ui.click("Judul uji")
        ui.await { backStack(main).lastOrNull() == PROCESSING to id }
        return main to ui
    }

    protected companion object {
        val MAIN = destinationId(pro.evnelor.app.ui.nav.MainRoute.serializer())
        val PROCESSING = destinationId(ProcessingRoute.serializer())
        val DOCUMENT = destinationId(DocumentRoute.serializer())
        val PRICING = destinationId(PricingRoute.serializer())
        val SCREENS = setOf(MAIN, PROCESSING, DOCUMENT, PRICING)

        /** The screens on the back stack (destination id, projectId argument), from the saved state. */
        fun backStack(main: ActivityController<MainActivity>) = savedBackStack(main).filter { it.first in SCREENS }
    }
}
