package generate

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.data.AppConfig
import app.data.CostPoint
import app.draft3.MakalahViewModel
import app.draft3.generate
import app.draft3.setField
import app.draft3.setPages
import app.guide.ui.ShareFormat
import app.guide.ui.StepController
import app.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import pro.evnelor.app.MainActivity
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import stubs.StubServer
import support.AppTest
import support.launchMain
import support.screenTexts
import java.time.Duration

/** The generator, the title finder and the tour, driven through the app from the "create" link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GenerateTest : AppTest() {
    private val title = "Pengaruh Media Sosial terhadap Prestasi Belajar Mahasiswa di Bandung"

    @Test
    fun filledFormStartsAProjectAndOpensProcessing() {
        val email = signIn("gen-start@example.com", credits = 5000, tourDone = true)
        val main = openGenerator()
        val activity = main.get()
        setText(activity, 0, title)
        click(activity, "Lanjut")
        // The title is checked first: one free check, scored by the server.
        await { shows(activity, "Cek judul sekarang") }
        click(activity, "Cek judul sekarang")
        await { shows(activity, "/100") }
        click(activity, if (shows(activity, "Tetap lanjut dengan judul ini")) "Tetap lanjut dengan judul ini" else "Lanjut dengan judul ini")
        await { shows(activity, "Langkah 2 dari 3") }
        listOf("Budi Santoso", "20210001", "Bandung", "Universitas Padjadjaran", "Teknik", "Informatika", "budi@example.com")
            .forEachIndexed { i, value -> setText(activity, i + 1, value) }
        click(activity, "Lanjut")
        await { shows(activity, "Langkah 3 dari 3") }
        click(activity, "Buat Draf")
        // Processing opens and steps the generation; on a slow machine it may already have moved on to the reader.
        await { server.startedProjects(email).isNotEmpty() }
        val project = server.startedProjects(email).single()
        val id = project["projectId"]!!.jsonPrimitive.content
        await { server.generationSteps(id).isNotEmpty() && backStack(main).lastOrNull() in listOf(PROCESSING, destinationId(DocumentRoute.serializer().descriptor)) }
        assertEquals(title, project["title"]!!.jsonPrimitive.content)
        assertEquals(25, project["targetPages"]!!.jsonPrimitive.int)
        assertEquals("Budi Santoso", project["cover"]!!.jsonObject["nama"]!!.jsonPrimitive.content)
        // S1 at its minimum of 25 pages costs 1200 credits.
        assertEquals(3800, server.user(email)!!["credits"]!!.jsonPrimitive.content.toInt())
    }

    @Test
    fun titleFinderHandsATitleBackToTheGenerator() {
        signIn("gen-finder@example.com", credits = 0, tourDone = true)
        val main = openGenerator()
        val activity = main.get()
        setText(activity, 0, "Media sosial mahasiswa")
        click(activity, "Lanjut")
        await { shows(activity, "Perbaiki judul dengan Sigma") }
        click(activity, "Perbaiki judul dengan Sigma")
        // The finder asks for ideas on the current title at once.
        await { shows(activity, "Analisis Media sosial mahasiswa pada Mahasiswa") }
        // The last idea's button (click takes the last match).
        click(activity, "Pakai judul ini")
        await { shows(activity, "Buat dokumen") && shows(activity, "Judul diperbarui. Cek lagi kalau mau.") }
        // The title field now holds the picked idea.
        await { nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Strategi Penguatan Media sosial mahasiswa di Perguruan Tinggi" } }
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

        launchMain()
        val vm = MakalahViewModel(app.container, GenerateRoute(title = title, type = "S1"))
        listOf("nama", "nim", "kota", "kampus", "fakultas", "prodi", "email").forEach { vm.setField(it, "x") }
        val range = MakalahViewModel.findTypeConfig(AppConfig(), "S1")
        var started: String? = null
        vm.setPages(30)
        vm.generate(AppConfig(), range, 1400) { started = it }
        await { vm.readOnlyState.value.needsTopUp }
        assertEquals(null, started)
        vm.setPages(range.min)
        vm.generate(AppConfig(), range, 1200) { started = it }
        await { started != null }
        val project = server.startedProjects(email).single()
        assertFalse(project["credit"]!!.jsonPrimitive.boolean)
        assertEquals(false, server.user(email)!!["freeGenerationAvailable"]!!.jsonPrimitive.content.toBoolean())
    }

    /** The tour starts with the generator, follows its steps and flags, and stays done once ended. */
    @Test
    fun tourStepProgression() {
        launchMain()
        val guide = StepController(app.container.dataStore)
        guide.onGenerateOpened()
        await { guide.currentStep == ShareFormat.Types }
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
        await { runBlocking { app.dataStore.data.first()[booleanPreferencesKey("guide_v1_done")] == true } }
        assertNull(guide.currentStep)
        // Done for good: opening the generator again starts nothing.
        guide.onGenerateOpened()
        await(2_000) { true }
        assertNull(guide.currentStep)
    }

    // ---- driving the app ----

    private var lastActivity: MainActivity? = null

    /** A stub user with a live session cookie, onboarding seen, and the tour done or not. */
    private fun signIn(email: String, credits: Int, tourDone: Boolean): String {
        server.createUser(email, credits = credits)
        runBlocking {
            app.dataStore.edit {
                it[booleanPreferencesKey("onboarding_done")] = true
                it[booleanPreferencesKey("guide_v1_done")] = tourDone
            }
        }
        val url = server.baseUrl.toHttpUrl()
        val cookie = Cookie.Builder().name(StubServer.COOKIE).value(server.newSession(email))
            .hostOnlyDomain(url.host).path("/").expiresAt(System.currentTimeMillis() + 3_600_000).build()
        app.container.httpClient.cookieJar.saveFromResponse(url, listOf(cookie))
        return email
    }

    /** The "create" link, as a notification or shortcut opens it. */
    private fun openGenerator(): ActivityController<MainActivity> {
        val main = launchMain(Intent(app, MainActivity::class.java).putExtra("open_target", "create"))
        lastActivity = main.get()
        await { shows(main.get(), "Langkah 1 dari 3") }
        return main
    }

    private fun await(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            lastActivity?.window?.decorView?.let(::layOut)
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out on ${lastActivity?.let { screenTexts(it) }}" }
            Thread.sleep(10)
        }
    }

    private fun layOut(view: View) {
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        view.measure(spec(1080), spec(2200))
        view.layout(0, 0, 1080, 2200)
    }

    private fun shows(activity: MainActivity, text: String): Boolean {
        lastActivity = activity
        return screenTexts(activity).any { it.contains(text, ignoreCase = true) }
    }

    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return roots(activity.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Clicks the nearest clickable node around the last text [label]. */
    private fun click(activity: MainActivity, label: String) {
        var node: SemanticsNode? = nodes(activity).last {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label }
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "no clickable $label" }.config[SemanticsActions.OnClick].action!!.invoke()
        await(2_000) { true }
    }

    private fun setText(activity: MainActivity, index: Int, text: String) {
        val field = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        await(1_000) { true }
    }

    private companion object {
        // A route's destination id: the hash of its serial name and argument names.
        val PROCESSING: Int = destinationId(pro.evnelor.app.ui.nav.ProcessingRoute.serializer().descriptor)

        fun destinationId(d: SerialDescriptor): Int {
            var hash = d.serialName.hashCode()
            for (i in 0 until d.elementsCount) hash = 31 * hash + d.getElementName(i).hashCode()
            return hash
        }

        /** The destination ids on the back stack, from the state the activity saves. */
        fun backStack(main: ActivityController<MainActivity>): List<Int> {
            val saved = Bundle()
            main.saveInstanceState(saved)
            val ids = mutableListOf<Int>()
            fun walk(value: Any?) {
                when (value) {
                    is Bundle -> if (value.containsKey("nav-entry-state:destination-id")) ids += value.getInt("nav-entry-state:destination-id")
                    else value.keySet().forEach { @Suppress("DEPRECATION") walk(value.get(it)) }
                    is Iterable<*> -> value.forEach(::walk)
                    is Array<*> -> value.forEach(::walk)
                }
            }
            walk(saved)
            return ids
        }
    }
}
