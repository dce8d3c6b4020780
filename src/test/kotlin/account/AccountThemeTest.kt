package account

import app.theme.ThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.AppTest

/** The theme picker of the Akun tab; a class of its own, since the dark theme outlives the test in its JVM. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountThemeTest : AppTest() {
    @Test
    fun themeChoicePersists() {
        val ui = openAccount("acc-theme@example.com")
        ui.click("Gelap")
        ui.await { ui.activity.model.settingsState.value == ThemeMode.DARK }
        assertEquals(ThemeMode.DARK, runBlocking { app.container.dataStore.settingsFlow.first() })
    }
}
