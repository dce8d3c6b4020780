package onboarding

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.session.Screen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.evnelor.app.MainActivity
import pro.evnelor.app.notify.DailyTipWorker
import support.AppTest
import support.launchMain
import support.screenTexts
import support.semanticsNodes
import java.time.Duration
import kotlin.random.Random

/** The start screens driven through their UI: slides, the profile wizard (finished or skipped), email-code login, logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingLoginTest : AppTest() {
    @Test
    fun freshInstallGoesThroughSlidesAndWizardToLogin() {
        val activity = openWizard()
        setText(activity, 0, "  Budi  ")
        for (n in 2..4) {
            click(activity, "Lanjut")
            await { shows(activity, "LANGKAH $n DARI 4") }
        }
        click(activity, "Selesai")
        await { activity.model.state.value.start == Screen.Login && shows(activity, "Masuk atau daftar") }
        val prefs = app.container.dataStore
        assertEquals("Budi", prefs.loadGuestProfile()?.nickname)
        assertTrue(runBlocking { prefs.readOnboardingDone() })
        // The daily tip greets the user by the nickname (seed 2 draws a tip with {name}).
        val tip = DailyTipWorker.pickTip(runBlocking { prefs.readGreetingName() }, Random(2))
        assertTrue(tip.body, "Budi" in tip.title + tip.body)
    }

    @Test
    fun skippedWizardThenEmailCodeUploadsTheProfileAsNotOnboarded() {
        val email = "onboard-login@example.com"
        val activity = openWizard()
        setText(activity, 0, "Sari")
        click(activity, "Lewati dulu")
        await { shows(activity, "Masuk atau daftar") }
        setText(activity, 0, email)
        click(activity, "Lanjut")
        await { shows(activity, "Masukkan kode.") && server.outbox(email) != null }
        // Six digits submit themselves.
        setText(activity, 0, server.outbox(email)!!)
        await { activity.model.state.value.start == Screen.Home && activity.model.state.value.user != null }
        // The skipped wizard's answers reach the server, but do not mark the user onboarded.
        await { server.profile(email)?.get("nickname")?.jsonPrimitive?.content == "Sari" }
        assertEquals(JsonNull, server.profile(email)?.get("onboardedAt"))
        activity.model.logout()
        await { activity.model.state.value.start == Screen.Login && shows(activity, "Masuk atau daftar") }
    }

    /** From a fresh install through the slides to the wizard's first step. */
    private fun openWizard(): MainActivity {
        val activity = launchMain().get()
        lastActivity = activity
        await { shows(activity, "Lewati") && shows(activity, "Draf lengkap") }
        repeat(3) { click(activity, "Lanjut") }
        await { shows(activity, "Mulai sekarang") }
        click(activity, "Mulai sekarang")
        await { shows(activity, "LANGKAH 1 DARI 4") }
        return activity
    }

    /** Like awaitMain, but moves the looper's clock on so animations (pager, wizard) finish. */
    private fun await(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            lastActivity?.window?.decorView?.let(::layOut)
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out on ${lastActivity?.let { screenTexts(it) }} ${lastActivity?.model?.state?.value}" }
            Thread.sleep(10)
        }
    }

    private var lastActivity: MainActivity? = null

    // The pager composes its pages only in a layout pass, which the test window does not get by
    // itself: measure and lay out the window at a phone size. It requests no window pass, unlike
    // UiDriver's layout: with UiDriver the slides' clicks skipped a slide.
    private fun layOut(view: View) {
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        view.measure(spec(1080), spec(2200))
        view.layout(0, 0, 1080, 2200)
    }

    // Labels may be drawn upper-cased (SectionLabel), so texts are compared ignoring case.
    private fun shows(activity: MainActivity, text: String) =
        screenTexts(activity).any { it.contains(text, ignoreCase = true) }

    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        lastActivity = activity
        return semanticsNodes(listOf(activity.window.decorView))
    }

    /** Clicks the nearest clickable node around the (last) text [label]. */
    private fun click(activity: MainActivity, label: String) {
        var node: SemanticsNode? = nodes(activity).last {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label }
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "no clickable $label" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Types [text] into the [index]th text field on screen. */
    private fun setText(activity: MainActivity, index: Int, text: String) {
        val field = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        await(2_000) { true }
    }
}
