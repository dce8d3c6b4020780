import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.prefs.SavedDraftInputs
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Throwaway proof that the Maven build works: Compose under Robolectric, R, BuildConfig, serialization.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun composeTextShows() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Text("hi") }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val compose = content.getChildAt(0) as ComposeView
        val owner = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        assertEquals(listOf("hi"), texts(owner.rootSemanticsNode))
    }

    @Test
    fun resourcesAndBuildConfig() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Evnelor", ctx.getString(app.evnelor.ai.R.string.app_name))
        assertEquals("http://127.0.0.1:8787/", app.BuildConfig.API_BASE_URL)
        System.setProperty("evnelor.apiBaseUrl", "http://127.0.0.1:9999/")
        try {
            assertEquals("http://127.0.0.1:9999/", app.BuildConfig.API_BASE_URL)
        } finally {
            System.clearProperty("evnelor.apiBaseUrl")
        }
        assertEquals("app.evnelor.ai", app.BuildConfig.APPLICATION_ID)
        assertEquals(SavedDraftInputs(method = "X"), Json.decodeFromString(SavedDraftInputs.serializer(), """{"method":"X"}"""))
    }
}
