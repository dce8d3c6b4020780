package drafts

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The draft editor: Sigma AI answers a question and applies a revision through the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DraftEditorTest : DraftsHarness() {
    @Test
    fun sigmaAnswersAndAppliesARevisionInTheEditor() {
        val email = "drafts-sigma@example.com"
        val ui = importDraft(email)
        select(ui, first)
        ui.await { ui.shows("kata dipilih") }
        ui.click("Revisi")
        ui.await { ui.shows("Sigma AI") && ui.shows("Tanya") }
        ui.click("Tanya")
        type(ui, "Apa maksudnya?")
        ui.click("Kirim pertanyaan")
        ui.await { ui.shows("Pertanyaan \u201cApa maksudnya?\u201d tentang bagian ini (7 kata)") }
        ui.click("Revisi")
        ui.await { ui.enabled("Revisi") }
        ui.click("Revisi")
        val after = "Ini kalimat pertama tentang minat baca mahasiswa."
        ui.await { ui.shows("SESUDAH") && ui.shows(after) }
        ui.click("Terapkan")
        ui.await { !ui.shows("SESUDAH") && field(ui, after) != null }
        assertEquals(4 to 9, server.sigmaTrial(email))
    }
}
