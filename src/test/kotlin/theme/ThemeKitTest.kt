/*
 * Renders the UI kit inside MsTheme with a Compose test rule on a plain Application, so none of
 * the app's own start-up runs. The first test reads the theme's composition locals from inside its
 * content and checks the icons outside it. The second shows toasts through a ToastHolder on a
 * manually stepped clock and checks when each tone's toast is gone.
 */
package theme

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.FadeVisibility
import app.evnelor.ui.Mascot
import app.evnelor.ui.StyledButton
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.evnelor.ui.Wordmark
import app.icons.IconRegistry
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.theme.MsTheme
import app.theme.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MsTheme, the kit, the icons and the toast banner under Robolectric.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeKitTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun themeProvidesSchemeAndKitDraws() {
        // Set from inside the composition; they keep these starting values if MsTheme never
        // composes its content.
        var dark: Boolean? = null
        var bodySize = 0f
        rule.setContent {
            MsTheme(ThemeMode.DARK) {
                dark = LocalMsColors.current.isDark
                bodySize = LocalMsTypography.current.body.fontSize.value
                Column {
                    Wordmark(width = 112.dp)
                    Mascot(size = 48.dp)
                    Icon(IconRegistry.receiptIcon, null)
                    Icon(IconRegistry.GoogleG, null)
                    Icon(IconRegistry.Alert, null)
                    StyledButton("Lanjut", {}, variant = ButtonVariant.Ghost, size = ButtonSize.Lg, showArrow = true)
                }
            }
        }
        rule.onNodeWithText("Lanjut").assertIsDisplayed()
        assertEquals(true, dark)
        assertEquals(15f, bodySize)
        // The path icons keep IconSupplier's name and 24-unit grid.
        assertEquals("Receipt", IconRegistry.receiptIcon.name)
        assertEquals(24f, IconRegistry.receiptIcon.viewportWidth)
        // === checks identity: Back is the same object as chevronLeftIcon, not an equal copy.
        assertTrue(IconRegistry.Back === IconRegistry.chevronLeftIcon)
    }

    @Test
    fun toastShowsAndClearsByTone() {
        val holder = ToastHolder()
        // With auto-advance off, time moves only by advanceTimeBy, so the toast durations below
        // are checked at exact points.
        rule.mainClock.autoAdvance = false
        rule.setContent {
            // remember keeps the one holder across recompositions, the same instance that show()
            // writes to.
            MsTheme(ThemeMode.LIGHT) { FadeVisibility(remember { holder }) }
        }
        // A Good toast is shown at 500 ms and has cleared by 3500 ms after it was shown.
        show(holder, "Tersimpan", ToastTone.Good)
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Tersimpan").assertIsDisplayed()
        rule.mainClock.advanceTimeBy(3000)
        assertEquals(null, holder.current.value)

        // An Error toast is still shown at 3500 ms, when a Good one had already cleared, and it
        // has cleared by 5000 ms.
        show(holder, "Gagal menyimpan", ToastTone.Error)
        rule.mainClock.advanceTimeBy(3500)
        rule.onNodeWithText("Gagal menyimpan").assertIsDisplayed()
        rule.mainClock.advanceTimeBy(1500)
        assertEquals(null, holder.current.value)
    }

    // A write outside composition reaches the composition once the global snapshot is applied.
    private fun show(holder: ToastHolder, text: String, tone: ToastTone) = rule.runOnUiThread {
        holder.show(text, tone)
        Snapshot.sendApplyNotifications()
    }
}
