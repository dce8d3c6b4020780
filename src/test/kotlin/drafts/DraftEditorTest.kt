package drafts

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.markOnboardingSeen
import session.storeSession
import support.AppTest
import support.UiDriver
import support.launchMain
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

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
