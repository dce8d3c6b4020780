package reader

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.draft.DocSectionView
import app.draft.DocumentUi
import app.draft.reparseSections
import app.helpers.HtmlBlocks
import app.draft.Heading
import app.draft.ListBlock
import app.draft.Paragraph
import app.draft.ParagraphStyle
import app.draft.Table
import app.data.SigmaUnit
import app.network.ApiSuccess
import app.session.Screen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.evnelor.app.MainActivity
import stubs.StubServer
import support.AppTest
import support.UiDriver
import support.launchMain
import support.semanticsNodes
import java.io.File
import java.util.zip.ZipFile

/** Opens a stored document the way a notification tap does, and reads or selects its blocks. */
abstract class ReaderAppTest : AppTest() {
    val first = "Penelitian ini adalah kajian yang sangat penting untuk kampus."

    /**
     * Signs [email] in, stores a document, lets [before] act on it as an earlier session would,
     * and opens it the way a notification tap does.
     */
    fun openDocument(
        email: String, paid: Boolean = true, chapterOne: List<String> = listOf(first, "Paragraf kedua bab satu."),
        before: (String) -> Unit = {},
    ): Pair<UiDriver, String> {
        signIn(email, name = "Rina")
        val id = server.putDocument(
            email, "Analisis Minat Baca",
            listOf("BAB I PENDAHULUAN" to chapterOne, "BAB II KAJIAN PUSTAKA" to listOf("Isi bab dua.")),
            paid = paid,
            bibliography = listOf("Ahmad, A. (2020). Membaca. Jakarta: Pustaka."),
        )
        before(id)
        val ui = open(id)
        // The first paragraph, revised or not.
        ui.await { ui.shows("Analisis Minat Baca") && reads(ui, "Penelitian ini") }
        return ui to id
    }

    /** Opens project [id]'s document the way a notification tap does. */
    fun open(id: String): UiDriver {
        markOnboardingSeen()
        val activity = launchMain(Intent().putExtra("open_project_id", id)).get()
        val ui = UiDriver(activity)
        ui.await { activity.model.state.value.start == Screen.Home && activity.model.pendingRoute.value == null }
        return ui
    }

    /** Sigma's paraphrase of the first paragraph, asked through the app's own Sigma API. */
    fun suggestParaphrase(id: String) = runBlocking {
        app.container.sigmaApi.suggest("project", id, "paraphrase", "S1", listOf(SigmaUnit(1, null, first, 0)), null, 0) as ApiSuccess
    }

    /** Semantics of every window of the app (sheets are dialogs, outside the activity's window). */
    fun nodes(activity: MainActivity): List<SemanticsNode> {
        val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = wm.javaClass.getMethod("getViewRootNames").invoke(wm) as Array<String>
        val views = names.map { wm.javaClass.getMethod("getRootView", String::class.java).invoke(wm, it) as View }
        return semanticsNodes((views + activity.window.decorView).distinct())
    }

    /** Whether any window shows [text] (ignoring case, as UiDriver.shows), as a text or an icon's description. */
    fun sees(ui: UiDriver, text: String): Boolean =
        nodes(ui.activity).any { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(text, ignoreCase = true) } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.contains(text, ignoreCase = true) }
        }

    /** Taps the clickable around the last node in any window showing exactly [label] (a text or an icon's description). */
    fun tap(ui: UiDriver, label: String) {
        var node: SemanticsNode? = nodes(ui.activity).last { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "no clickable $label" }.config[SemanticsActions.OnClick].action!!.invoke()
        ui.await(2_000) { true }
    }

    /** Types [text] into the [index]th text field of any window. */
    fun type(ui: UiDriver, index: Int, text: String) {
        val field = nodes(ui.activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        ui.await(2_000) { true }
    }

    /** Whether a document block (selectable text, so an editable-text node) shows [text]. */
    fun reads(ui: UiDriver, text: String): Boolean =
        nodes(ui.activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.contains(text) == true }

    /** Selects [start, end) of the paragraph field that shows [text], as a long-press drag would. */
    fun select(activity: MainActivity, text: String, start: Int, end: Int) {
        val field = nodes(activity).first {
            it.config.getOrNull(SemanticsProperties.EditableText)?.text == text
        }
        field.config[SemanticsActions.SetSelection].action!!.invoke(start, end, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

}

/** The notification deep link opens the reader with the server's document; an unpaid one stops at the lock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderOpenTest : ReaderAppTest() {
    @Test
    fun deepLinkOpensTheDocumentFromTheServer() {
        val (ui, _) = openDocument("reader-open@example.com")
        assertTrue(ui.shows("BAB II KAJIAN PUSTAKA") && reads(ui, "Isi bab dua."))
        assertTrue(ui.shows("DAFTAR PUSTAKA") && reads(ui, "Ahmad, A. (2020)"))
    }
}

/** An unpaid document shows its free part, then the lock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderLockTest : ReaderAppTest() {
    @Test
    fun unpaidDocumentStopsAtTheLock() {
        val (ui, _) = openDocument("reader-locked@example.com", paid = false)
        assertTrue(ui.shows("Buka dokumen lengkap") && ui.shows("BAB II KAJIAN PUSTAKA"))
        assertTrue(!reads(ui, "Paragraf kedua bab satu.") && !ui.shows("DAFTAR PUSTAKA"))
    }
}

/** The table of contents scrolls the reader to a chapter far below. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderContentsTest : ReaderAppTest() {
    @Test
    fun contentsJumpToAChapter() {
        val (ui, _) = openDocument("reader-toc@example.com", chapterOne = listOf(first) + List(40) { "Paragraf ${it + 2} bab satu." })
        assertTrue(!reads(ui, "Isi bab dua."))
        var node: SemanticsNode? = nodes(ui.activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Daftar isi") == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        ui.await { sees(ui, "BAB II KAJIAN PUSTAKA") }
        tap(ui, "BAB II KAJIAN PUSTAKA")
        ui.await { reads(ui, "Isi bab dua.") }
    }
}

/** Sigma AI on a selected sentence: a paraphrase is suggested and applied. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderSigmaTest : ReaderAppTest() {
    @Test
    fun sigmaParaphraseIsSuggestedAndApplied() {
        val email = "reader-sigma@example.com"
        val (ui, id) = openDocument(email)
        select(ui.activity, first, 0, first.length)
        ui.await { sees(ui, "kata dipilih") }
        tap(ui, "Revisi")
        ui.await { sees(ui, "Sigma AI") && sees(ui, "Parafrase") }
        tap(ui, "Parafrase")
        val after = "Penelitian ini merupakan kajian yang amat krusial guna kampus."
        ui.await { sees(ui, "SESUDAH") && sees(ui, after) }
        tap(ui, "Terapkan")
        ui.await { server.documentParagraphs(id, "S1").first() == after && !sees(ui, "SESUDAH") && reads(ui, after) }
        // One revision of the monthly trial is spent.
        assertEquals(4, server.sigmaTrial(email).first)
    }
}

/** Sigma AI answers a question about the selected text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderAskTest : ReaderAppTest() {
    @Test
    fun sigmaQuestionIsAnswered() {
        val (ui, _) = openDocument("reader-ask@example.com")
        select(ui.activity, first, 0, 10)
        ui.await { sees(ui, "kata dipilih") }
        tap(ui, "Revisi")
        ui.await { sees(ui, "Tanya") }
        tap(ui, "Tanya")
        ui.await { sees(ui, "Kirim pertanyaan") }
        type(ui, 0, "Apa maksudnya?")
        tap(ui, "Kirim pertanyaan")
        ui.await { sees(ui, "Pertanyaan \u201cApa maksudnya?\u201d tentang bagian ini (1 kata)") }
    }
}

/** A revision made in an earlier session shows in the history as the document opens, and is undone there. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderHistoryTest : ReaderAppTest() {
    @Test
    fun revisionShowsInTheHistoryOnOpeningAndIsUndone() {
        val revised = "Penelitian ini merupakan kajian yang amat krusial guna kampus."
        val (ui, id) = openDocument("reader-history@example.com") { id ->
            runBlocking { app.container.sigmaApi.apply("project", id, suggestParaphrase(id).value.token) }
        }
        ui.await { reads(ui, revised) && sees(ui, "Riwayat revisi") }
        tap(ui, "Riwayat revisi")
        ui.await { sees(ui, "Riwayat revisi Sigma AI") && sees(ui, "BAB I PENDAHULUAN") && sees(ui, "Urungkan") }
        tap(ui, "Urungkan")
        // The paragraph gets its earlier text back, on the server and in the reader; the revision stays, undone.
        ui.await { reads(ui, first) && !sees(ui, "Urungkan") && sees(ui, revised) }
        assertEquals(first, server.documentParagraphs(id, "S1").first())
    }
}

/** Sigma refuses a revision once the month's trial is spent, and the sheet shows why. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderRefusedTest : ReaderAppTest() {
    @Test
    fun refusedRevisionShowsItsMessage() {
        val (ui, _) = openDocument("reader-refused@example.com") { id -> repeat(StubServer.SIGMA_ACTIONS) { suggestParaphrase(id) } }
        select(ui.activity, first, 0, first.length)
        ui.await { sees(ui, "kata dipilih") }
        tap(ui, "Revisi")
        ui.await { sees(ui, "Uji coba bulan ini: 0 revisi") }
        tap(ui, "Parafrase")
        ui.await { sees(ui, "Jatah uji coba Sigma AI bulan ini sudah habis.") }
        assertTrue(!sees(ui, "SESUDAH"))
    }
}

/** A generated thesis stops after its first part; the next-chapter card has the rest written at the config's price. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderContinueTest : ReaderAppTest() {
    @Test
    fun continuingWritesTheNextChapters() {
        val email = "reader-continue@example.com"
        signIn(email, credits = 1000)
        val id = server.addProject(email, "Analisis Minat Baca", type = "S1", pages = 25, paid = true)
        server.finishGeneration(id)
        val ui = open(id)
        // S1's continuation costs 300 credits from 25 pages on.
        ui.await { ui.shows("BAB I PENDAHULUAN") && ui.shows("Lanjutkan ke BAB IV & V") && ui.shows("Hasil & pembahasan serta penutup \u00b7 300 kredit") }
        ui.click("Lanjutkan dokumen")
        ui.await { ui.shows("BAB IV HASIL DAN PEMBAHASAN") && ui.shows("BAB V PENUTUP") && !ui.shows("Lanjutkan ke BAB") }
        assertEquals(700, server.user(email)!!["credits"]!!.jsonPrimitive.content.toInt())
    }
}

/** DOCX export writes the file the download sheet offers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReaderExportTest : ReaderAppTest() {
    @Test
    fun docxExportWritesTheFile() {
        val (ui, _) = openDocument("reader-export@example.com")
        ui.click("DOCX")
        ui.await { sees(ui, "Analisis Minat Baca.docx siap.") }
        val file = File(app.cacheDir, "exports/Analisis Minat Baca.docx")
        val xml = ZipFile(file).use { z -> z.getInputStream(z.getEntry("word/document.xml")).readBytes().decodeToString() }
        assertTrue(xml.contains(first))
    }
}

/** Rules of the reader: block parsing of sections, re-parsing of applied sections. */
class ReaderRulesTest {
    @Test
    fun sectionsParseIntoIndexedBlocksWithTheLockStart() {
        val parsed = HtmlBlocks.parseHtml(
            "<h2>BAB I</h2><p class=\"center\">Judul</p><ol start=\"3\"><li>a<ul><li>b</li></ul></li></ol>" +
                "<table><tr><th>X</th></tr><tr><td>1</td></tr></table><p data-lock-start data-lock-blur>rahasia</p><p>akhir</p>",
        )
        assertEquals(listOf(0, 1, 2, 3, 4, 5), parsed.blocks.map { it.index })
        assertEquals(4, parsed.lockStart)
        assertEquals(2, (parsed.blocks[0] as Heading).level)
        assertEquals(ParagraphStyle.Center, (parsed.blocks[1] as Paragraph).kind)
        val list = parsed.blocks[2] as ListBlock
        assertEquals(3, list.start)
        assertEquals("b", list.items.single().nested.single().items.single().plain)
        assertTrue((parsed.blocks[3] as Table).rows[0][0].header)
        assertTrue((parsed.blocks[4] as Paragraph).blurred)
        assertNull(HtmlBlocks.parseHtml("  ").lockStart)
    }

    @Test
    fun appliedSectionsAreParsedAgainAndOthersKept() {
        val a = DocSectionView("S1", "BAB I", HtmlBlocks.parseHtml("<p>lama</p>"))
        val b = DocSectionView("S2", "BAB II", HtmlBlocks.parseHtml("<p>tetap</p>"))
        val out = reparseSections(listOf(a, b), mapOf("S1" to "<p>baru</p>"))
        assertEquals("baru", (out[0].parsed.blocks.single() as Paragraph).plain)
        assertEquals(b, out[1])
    }
}
