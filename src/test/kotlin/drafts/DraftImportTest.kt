package drafts

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The .docx import: Home's pick -> ImportRoute -> POST /api/drafts -> the draft opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DraftImportTest : DraftsHarness() {
    @Test
    fun importedDocxBecomesADraftThatOpens() {
        val email = "drafts-import@example.com"
        val ui = importDraft(email)
        val body = server.draftBody(server.draftIds(email).single())!!
        val section = (body["sections"] as JsonArray).single() as JsonObject
        assertEquals("BAB I PENDAHULUAN", section["label"]!!.jsonPrimitive.content)
        assertEquals("chapter", section["role"]!!.jsonPrimitive.content)
        // Paragraph, paragraph, then the pending list before the table.
        assertEquals(listOf("p", "p", "list", "table"), (section["blocks"] as JsonArray).map { (it as JsonObject)["t"]!!.jsonPrimitive.content })
        assertEquals("num", body["citeStyle"]!!.jsonPrimitive.content)
        assertEquals(64, body["sha256"]!!.jsonPrimitive.content.length)
        assertTrue(ui.shows("Butir satu") && ui.shows("Kolom"))
    }
}
