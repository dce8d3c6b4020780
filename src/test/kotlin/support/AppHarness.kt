package support

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.prefs.dataStore
import app.session.Screen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import okhttp3.Cookie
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

    /**
     * A new stub user [email] with a live session cookie, as a finished sign-in leaves it: the cookie
     * is stored the way OkHttp does after a login, through the app's own cookie jar.
     */
    fun signIn(email: String, name: String? = null, credits: Int = 0) {
        server.createUser(email, name = name, credits = credits)
        val url = app.container.api.baseUrl
        val value = server.newSession(email)
        app.container.httpClient.cookieJar.saveFromResponse(
            url,
            listOf(Cookie.parse(url, "${StubServer.COOKIE}=$value; Path=/; Max-Age=86400")!!),
        )
    }

    /** The onboarding counts as seen, so boot goes on to Login or Home. */
    fun markOnboardingSeen() = runBlocking {
        app.dataStore.edit { it[booleanPreferencesKey("onboarding_done")] = true }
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
fun screenTexts(activity: MainActivity): List<String> =
    semanticsNodes(listOf(activity.window.decorView), merged = true)
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Every semantics node of the Compose roots inside [views], in tree order (unmerged unless [merged]). */
fun semanticsNodes(views: List<View>, merged: Boolean = false): List<SemanticsNode> {
    fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    return views.flatMap(::roots).flatMap {
        all(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode)
    }
}

/** A route's navigation destination id: the hash of its serial name and argument names. */
fun destinationId(serializer: KSerializer<*>): Int {
    val descriptor = serializer.descriptor
    var hash = descriptor.serialName.hashCode()
    for (i in 0 until descriptor.elementsCount) hash = 31 * hash + descriptor.getElementName(i).hashCode()
    return hash
}

/**
 * Every entry of [main]'s back stack (destination id, projectId argument), from the state the
 * activity saves: the navigation controller keeps its back stack there.
 */
fun savedBackStack(main: ActivityController<MainActivity>): List<Pair<Int, String?>> {
    val saved = Bundle()
    main.saveInstanceState(saved)
    val entries = mutableListOf<Bundle>()
    fun walk(value: Any?) {
        when (value) {
            is Bundle -> if (value.containsKey("nav-entry-state:destination-id")) entries += value
            else value.keySet().forEach { @Suppress("DEPRECATION") walk(value.get(it)) }
            is Iterable<*> -> value.forEach(::walk)
            is Array<*> -> value.forEach(::walk)
        }
    }
    walk(saved)
    return entries.map { it.getInt("nav-entry-state:destination-id") to it.getBundle("nav-entry-state:args")?.getString("projectId") }
}

/** Draws the window into a PNG (needs @GraphicsMode(NATIVE)). */
fun screenshot(activity: MainActivity, file: File) {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
