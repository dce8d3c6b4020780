package support

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.prefs.dataStore
import app.session.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity
import stubs.StubServer
import java.io.File

/** The stub backend, started once per test JVM over TLS with the key the build made. */
object Backend {
    val server: StubServer by lazy {
        StubServer().startHttps(File(System.getProperty("stub.keystore")), "changeit")
    }

    /** Points the app at the stub; the container reads it when the application is created. */
    fun use() = System.setProperty("evnelor.apiBaseUrl", server.baseUrl)
}

/** Base of the tests that run the program: the backend is set before Robolectric creates the app. */
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtBackend() {
            Backend.use()
        }
    }

    val app: EvnelorApp get() = ApplicationProvider.getApplicationContext()
    val server: StubServer get() = Backend.server

    /** DataStore instances outlive Robolectric's per-test app, so each test starts from empty prefs. */
    @Before
    fun clearPrefs() {
        runBlocking { app.dataStore.edit { it.clear() } }
    }
}

/** Runs the main looper, and waits for background threads, until [done] holds. */
fun awaitMain(timeoutMs: Long = 60_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Starts the program as Android does after the Application: the startup provider
 * (ProcessLifecycleOwner), then the launcher activity; waits until boot has chosen a start screen.
 */
fun launchMain(intent: Intent? = null): ActivityController<MainActivity> {
    Robolectric.setupContentProvider(InitializationProvider::class.java, "app.evnelor.ai.androidx-startup")
    val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
    else Robolectric.buildActivity(MainActivity::class.java, intent)
    controller.setup()
    awaitMain { controller.get().model.state.value.start != Screen.Loading }
    return controller
}

/** The texts that Compose shows in [activity]'s window, in tree order. */
fun screenTexts(activity: MainActivity): List<String> {
    fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::texts)
    return composeRoots(activity.window.decorView).flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
}

/** Draws the window into a PNG (needs @GraphicsMode(NATIVE)). */
fun screenshot(activity: MainActivity, file: File) {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
