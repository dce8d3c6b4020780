package start

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import support.AppTest
import support.launchMain
import support.screenTexts
import support.screenshot
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of the test run): the stub backend, then the app as Android
 * starts it, from EvnelorApp and MainActivity; prints the start screen and writes its PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : AppTest() {
    @Test
    fun start() {
        val activity = launchMain().get()
        // Lets the splash exit and the first screen's animations finish, on a phone-sized window.
        repeat(30) {
            val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
            activity.window.decorView.measure(spec(720), spec(1480))
            activity.window.decorView.layout(0, 0, 720, 1480)
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
        }
        println("Backend: ${server.baseUrl}")
        println("Start screen: ${activity.model.state.value.start}")
        screenTexts(activity).forEach { println("  | $it") }
        val png = File("target/start-screen.png")
        screenshot(activity, png)
        println("Screenshot: ${png.absolutePath}")
    }
}
