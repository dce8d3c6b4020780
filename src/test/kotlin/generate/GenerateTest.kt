package generate

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.data.AppConfig
import app.data.CostPoint
import app.draft3.MakalahViewModel
import app.draft3.generate
import app.draft3.setField
import app.draft3.setPages
import app.evnelor.ai.R
import app.guide.ui.ShareFormat
import app.guide.ui.StepController
import app.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import pro.evnelor.app.MainActivity
import pro.evnelor.app.ui.nav.GenerateRoute
import support.AppTest
import support.UiDriver
import support.destinationId
import support.launchMain
import support.savedBackStack
import java.time.Duration

/** The generator, the title finder and the tour, driven through the app from the "create" link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GenerateTest : AppTest() {
    private val title = "Pengaruh Media Sosial terhadap Prestasi Belajar Mahasiswa di Bandung"

    // UiDriver's layout of the last step leaves a frame scheduled; run it, or the next start in this
    // JVM draws nothing.
    @After
    fun runPendingFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A created project re-reads the balance; leaving processing, a title from Home's finder opens a generator that kept the cover. */
    @Test
    fun filledFormStartsAProjectAndOpensProcessing() {
        val email = signIn("gen-start@example.com", credits = 5000, tourDone = true)
        val (main, ui) = openGenerator()
        ui.setText(0, title)
        ui.click("Lanjut")
        // The title is checked first: one free check, scored by the server.
        ui.await { ui.shows("Cek judul sekarang") }
        ui.click("Cek judul sekarang")
        ui.await { ui.shows("/100") }
        ui.click(if (ui.shows("Tetap lanjut dengan judul ini")) "Tetap lanjut dengan judul ini" else "Lanjut dengan judul ini")
        ui.await { ui.shows("Langkah 2 dari 3") }
        listOf("Budi Santoso", "20210001", "Bandung", "Universitas Padjadjaran", "Teknik", "Informatika", "budi@example.com")
            .forEachIndexed { i, value -> ui.setText(i + 1, value) }
        ui.click("Lanjut ke pengaturan")
        ui.await { ui.shows("Langkah 3 dari 3") && ui.shows("Skripsi · 25 hlm · 1.200 kredit") }
        // The stub holds the generation unfinished, so only the start can have read the balance again.
        server.holdNewGenerations = true
        ui.click("Mulai susun draf")
        ui.await { server.startedProjects(email).isNotEmpty() }
        val project = server.startedProjects(email).single()
        val id = project["projectId"]!!.jsonPrimitive.content
        ui.await { server.generationSteps(id).isNotEmpty() && backStack(main).lastOrNull() == PROCESSING }
        assertEquals(title, project["title"]!!.jsonPrimitive.content)
        assertEquals(25, project["targetPages"]!!.jsonPrimitive.int)
        assertEquals("Budi Santoso", project["cover"]!!.jsonObject["nama"]!!.jsonPrimitive.content)
        // S1 at its minimum of 25 pages costs 1200 credits.
        assertEquals(3800, server.user(email)!!["credits"]!!.jsonPrimitive.content.toInt())
        ui.await { ui.activity.model.state.value.user?.credits == 3800 }

        // Back on Home (its "home" link), a title picked in the Judul tab's finder opens the generator with it.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("open_target", "home"))
        ui.await { backStack(main).lastOrNull() == MAIN }
        ui.click("Judul")
        ui.await { ui.shows("Topik atau judul awal") }
        ui.setText(0, "Media sosial mahasiswa")
        ui.click("Cari judul")
        ui.await { ui.shows("Pakai judul ini") }
        ui.click("Pakai judul ini")
        ui.await { ui.shows("Langkah 1 dari 3") && holds(ui, PICKED) }
        // The cover fields come back: they were stored as the first visit left its steps.
        ui.click("Lanjut")
        ui.await { ui.shows("Lanjut dengan judul ini") }
        ui.click("Lanjut dengan judul ini")
        ui.await { ui.shows("Langkah 2 dari 3") && holds(ui, "Budi Santoso") && holds(ui, "budi@example.com") }
    }

    @Test
    fun titleFinderHandsATitleBackToTheGenerator() {
        signIn("gen-finder@example.com", credits = 0, tourDone = true)
        val (_, ui) = openGenerator()
        ui.setText(0, "Media sosial mahasiswa")
        ui.click("Lanjut")
        ui.await { ui.shows("Cek judul sekarang") }
        ui.click("Cek judul sekarang")
        ui.await { ui.shows("/100") }
        ui.click("Perbaiki judul dengan Sigma")
        // The finder asks for ideas on the current title at once.
        ui.await { ui.shows("Analisis Media sosial mahasiswa pada Mahasiswa") }
        // A search needs a topic: the error banner says so.
        ui.setText(0, " ")
        ui.click("Cari judul")
        ui.await { ui.shows("Tulis topik atau judul awalmu dulu.") }
        // The last idea's button (click takes the last match).
        ui.click("Pakai judul ini")
        ui.await { ui.shows("Buat dokumen") && ui.shows("Judul diperbarui. Cek lagi kalau mau.") }
        // The title field now holds the picked idea, and the old title's score is gone from the sheet.
        ui.await { holds(ui, PICKED) }
        assertFalse(ui.shows("/100"))
    }

    /** Short of credits: more than the minimum pages asks for a top-up, the minimum is the free draft. */
    @Test
    fun creditThresholdAndFreeMinimumPages() {
        val email = signIn("gen-rule@example.com", credits = 100, tourDone = true)
        // The config's tiers win over the built-in table: the last tier whose pages fit.
        val config = AppConfig(generationCost = mapOf("S1" to listOf(CostPoint(25, 10), CostPoint(50, 20))))
        assertEquals(10, MakalahViewModel.findThreshold(config, "S1", 40))
        assertEquals(20, MakalahViewModel.findThreshold(config, "S1", 60))
        assertEquals(1200 + 5 * 40, MakalahViewModel.findThreshold(AppConfig(), "S1", 30))

        val ui = UiDriver(launchMain().get())
        val vm = MakalahViewModel(app.container, GenerateRoute(title = title, type = "S1"))
        listOf("nama", "nim", "kota", "kampus", "fakultas", "prodi", "email").forEach { vm.setField(it, "x") }
        val range = MakalahViewModel.findTypeConfig(AppConfig(), "S1")
        var started: String? = null
        vm.setPages(30)
        vm.generate(AppConfig(), range, 1400) { started = it }
        ui.await { vm.readOnlyState.value.needsTopUp }
        assertEquals(null, started)
        vm.setPages(range.min)
        vm.generate(AppConfig(), range, 1200) { started = it }
        ui.await { started != null }
        val project = server.startedProjects(email).single()
        assertFalse(project["credit"]!!.jsonPrimitive.boolean)
        assertEquals(false, server.user(email)!!["freeGenerationAvailable"]!!.jsonPrimitive.content.toBoolean())
    }

    /** The tour starts with the generator, follows its steps and flags, and stays done once ended. */
    @Test
    fun tourStepProgression() {
        val ui = UiDriver(launchMain().get())
        val guide = StepController(app.container.dataStore)
        guide.onGenerateOpened()
        ui.await { guide.currentStep == ShareFormat.Types }
        guide.next()
        assertEquals(ShareFormat.Title, guide.currentStep)
        // The check sheet takes the title step's place; closing it moves on to the data step.
        guide.onTitleCheckChanged(true)
        assertEquals(ShareFormat.TitleCheck, guide.currentStep)
        guide.onTitleCheckChanged(false)
        assertEquals(ShareFormat.Fields, guide.currentStep)
        guide.next()
        assertEquals(ShareFormat.Length, guide.currentStep)
        // The outline step needs the makalah flag.
        guide.setEnabled("is_makalah", false)
        guide.next()
        assertEquals(ShareFormat.Start, guide.currentStep)
        guide.navigate("generation_started")
        assertEquals(ShareFormat.Done, guide.currentStep)
        guide.finish()
        ui.await { runBlocking { app.dataStore.data.first()[booleanPreferencesKey("guide_v1_done")] == true } }
        assertNull(guide.currentStep)
        // Done for good: opening the generator again starts nothing.
        guide.onGenerateOpened()
        ui.await(2_000) { true }
        assertNull(guide.currentStep)
    }

    // ---- driving the app ----

    /** A stub user with a live session cookie, onboarding seen, and the tour done or not. */
    private fun signIn(email: String, credits: Int, tourDone: Boolean): String {
        signIn(email, credits = credits)
        runBlocking {
            app.dataStore.edit {
                it[booleanPreferencesKey("onboarding_done")] = true
                it[booleanPreferencesKey("guide_v1_done")] = tourDone
            }
        }
        return email
    }

    /** The "create" link, as a notification or shortcut opens it. */
    private fun openGenerator(): Pair<ActivityController<MainActivity>, UiDriver> {
        val main = launchMain(Intent(app, MainActivity::class.java).putExtra("open_target", "create"))
        val ui = UiDriver(main.get())
        ui.await { ui.shows("Langkah 1 dari 3") }
        return main to ui
    }

    /** Whether a text field on screen holds [text]. */
    private fun holds(ui: UiDriver, text: String) =
        ui.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }

    private companion object {
        const val PICKED = "Strategi Penguatan Media sosial mahasiswa di Perguruan Tinggi"
        val MAIN: Int = destinationId(pro.evnelor.app.ui.nav.MainRoute.serializer())
        val PROCESSING: Int = destinationId(pro.evnelor.app.ui.nav.ProcessingRoute.serializer())

        /** The destination ids on the back stack. */
        fun backStack(main: ActivityController<MainActivity>) = savedBackStack(main).map { it.first }
    }
}

/** The title finder's ideas play the sound only while Akun's "Efek suara" is on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TitleFinderSoundTest : AppTest() {
    @Test
    fun ideasPlayTheSoundOnlyWhenSwitchedOn() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        signIn("gen-sound@example.com")
        markOnboardingSeen()
        val sound = booleanPreferencesKey("sfx_enabled")
        runBlocking { app.dataStore.edit { it[sound] = false } }
        val ui = UiDriver(launchMain().get())
        ui.await { ui.shows("Judul") }
        ui.click("Judul")
        ui.await { ui.shows("Ide judul") }
        ui.setText(0, "Media sosial mahasiswa")
        ui.click("Cari judul")
        ui.await { ui.shows("Pakai judul ini") }
        assertTrue(players.isEmpty())
        runBlocking { app.dataStore.edit { it[sound] = true } }
        ui.click("Cari judul")
        ui.await { players.any { it.sourceResId == R.raw.sfx_evnelor && it.state == ShadowMediaPlayer.State.STARTED } }
    }
}
