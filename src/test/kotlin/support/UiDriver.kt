package support

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import pro.evnelor.app.MainActivity
import java.time.Duration

/**
 * Drives the running app's screens by their texts, as a user would: waits with the looper's clock
 * moving (animations, sheets), taps the clickable node around a text, types into a text field.
 * The window is laid out at a phone size on every step, which Robolectric does not do by itself.
 */
class UiDriver(val activity: MainActivity) {
    fun await(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layOut()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out on ${screenTexts(activity)} ${activity.model.state.value}" }
            Thread.sleep(10)
        }
    }

    // Labels may be drawn upper-cased (SectionLabel), so texts are compared ignoring case.
    fun shows(text: String) = screenTexts(activity).any { it.contains(text, ignoreCase = true) }

    /** Taps the nearest clickable node around the (last) node showing exactly [label]. */
    fun click(label: String) {
        var node: SemanticsNode? = nodes().last {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label }
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "no clickable $label" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Whether the clickable around the (last) node showing [label] is enabled. */
    fun enabled(label: String): Boolean {
        var node: SemanticsNode? = nodes().last {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label }
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node != null && node.config.getOrNull(SemanticsProperties.Disabled) == null
    }

    /** Types [text] into the [index]th text field on screen. */
    fun setText(index: Int, text: String) {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        await(2_000) { true }
    }

    /** Every (unmerged) semantics node of the activity's window, in tree order. */
    fun nodes(): List<SemanticsNode> = semanticsNodes(listOf(activity.window.decorView))

    private fun layOut() {
        val view = activity.window.decorView
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // Without a pending request the measure is cached and Compose's own pending layout (a new
        // screen after navigating) would wait for a draw that never comes.
        view.requestLayout()
        view.measure(spec(1080), spec(2200))
        view.layout(0, 0, 1080, 2200)
    }
}
