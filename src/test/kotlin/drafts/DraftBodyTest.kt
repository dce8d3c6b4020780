package drafts

import androidx.compose.runtime.mutableStateOf
import app.data.DocBlock
import app.data.Para
import app.data.Run
import app.data.Table
import app.draft2.DocumentDraftBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The rules of the POST /api/drafts body: sections, lists and tables, citation style, caps. */
class DraftBodyTest {
    private fun p(text: String, heading: Int? = null, list: Boolean = false) = Para(listOf(Run(text)), "", heading, list, false)

    private fun body(blocks: List<DocBlock>, title: String = "Judul", format: String = "docx") =
        DocumentDraftBuilder.buildDraftBody(blocks, mutableStateOf(title), mutableStateOf("S1"), mutableStateOf(format), mutableStateOf("abc"))

    private fun JsonObject.str(key: String) = this[key]!!.jsonPrimitive.content

    private fun sections(body: JsonObject) = (body["sections"] as JsonArray).map { it as JsonObject }

    private fun types(section: JsonObject) = (section["blocks"] as JsonArray).map { (it as JsonObject).str("t") }

    @Test
    fun sectionsSplitAtChaptersWithListsAndTablesInOrder() {
        val body = body(
            listOf(
                p("Kata awal."), p("BAB I PENDAHULUAN"), p("1.1 Latar Belakang"), p("Butir", list = true),
                Table(mutableListOf(listOf("A", "B"), listOf("1", "2"))), p("DAFTAR PUSTAKA"), p("Ahmad. 2020."), p("Akhir", list = true),
            ),
        )
        val (isi, bab, pustaka) = sections(body)
        assertEquals(listOf("Isi", "body"), listOf(isi.str("label"), isi.str("role")))
        assertEquals(listOf("BAB I PENDAHULUAN", "chapter"), listOf(bab.str("label"), bab.str("role")))
        // The pending list is written before the table; only the table's first row is a header.
        assertEquals(listOf("h", "list", "table"), types(bab))
        val rows = ((bab["blocks"] as JsonArray)[2] as JsonObject)["rows"] as JsonArray
        assertEquals(listOf(true, false), rows.map { (it as JsonObject).containsKey("header") })
        // A bibliography paragraph is a "ref"; a list at the end of the document is kept.
        assertEquals("bibliography", pustaka.str("role"))
        assertEquals(listOf("p", "list"), types(pustaka))
        assertEquals("ref", ((pustaka["blocks"] as JsonArray)[0] as JsonObject).str("cls"))
    }

    @Test
    fun citeStyleCountsBracketsAgainstAuthorYear() {
        val style = { text: String -> body(listOf(p("Isi."), p(text))).str("citeStyle") }
        assertEquals("num", style("Menurut [1], [2], [3] dan [4] serta (Ahmad, 2020)."))
        assertEquals("ad", style("Menurut [1] dan [2] serta (Ahmad, 2020) dan (Budi dkk., 2019)."))
        assertEquals("mix", style("Tanpa sitasi."))
    }

    @Test
    fun textsAndTablesAreCappedAndPasteSendsNoHash() {
        val wide = List(50) { "x".repeat(2500) }
        val body = body(listOf(Table(MutableList(400) { wide })), title = "  " + "J".repeat(400), format = "paste")
        assertEquals(300, body.str("title").length)
        assertEquals("paste", body.str("format"))
        assertFalse(body.containsKey("sha256"))
        val rows = ((sections(body).single()["blocks"] as JsonArray)[0] as JsonObject)["rows"] as JsonArray
        val cells = (rows[0] as JsonObject)["cells"] as JsonArray
        assertEquals(listOf(300, 40, 2000), listOf(rows.size, cells.size, cells[0].jsonPrimitive.content.length))
    }
}
