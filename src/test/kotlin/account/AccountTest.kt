package account

import android.Manifest
import app.session.Screen
import app.update.DownloadState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.AppTest
import support.UiDriver
import support.launchMain

/** Signs a new user [email] in, starts the app and opens Home's Akun tab. */
fun AppTest.openAccount(email: String, credits: Int = 0): UiDriver {
    signIn(email, name = "Rina", credits = credits)
    val ui = UiDriver(launchMain().get())
    ui.await { ui.shows("Akun") }
    ui.click("Akun")
    ui.await { ui.shows("Profil akademik") }
    return ui
}

// One running-app test per class: each class gets a fresh JVM, and a second start in the same JVM
// shows a blank window.

/** Edit profile: the wizard on the stored profile saves to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountProfileTest : AppTest() {
    @Test
    fun editProfileReachesTheServer() {
        val email = "acc-profile@example.com"
        val ui = openAccount(email)
        ui.click("Profil akademik")
        ui.await { ui.shows("LANGKAH 1 DARI 4") }
        // The editor offers no skip (showSkip = false), unlike the onboarding wizard.
        assertFalse(ui.shows("Lewati dulu"))
        ui.setText(0, "Rina Putri")
        for (n in 2..4) {
            ui.click("Lanjut")
            ui.await { ui.shows("LANGKAH $n DARI 4") }
        }
        ui.click("Selesai")
        ui.await { server.profile(email)?.get("nickname")?.jsonPrimitive?.content == "Rina Putri" }
        // Saved: the user is fetched again and the screen goes back to the Akun tab.
        ui.await { ui.activity.model.state.value.user?.nickname == "Rina Putri" && ui.shows("Riwayat kredit") }
        // The saved nickname is the daily tips' greeting from now on.
        assertEquals("Rina Putri", runBlocking { app.container.dataStore.readGreetingName() })
    }
}

/** Delete account: the typed email and the box allow it; the user goes and the app returns to Login. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountDeleteTest : AppTest() {
    @Test
    fun deleteAccountRemovesTheUserAndReturnsToLogin() {
        val email = "acc-delete@example.com"
        val ui = openAccount(email, credits = 300)
        ui.click("Hapus akun")
        ui.await { ui.shows("Hapus akun permanen.") && ui.shows("kredit akan hangus") }
        // Not yet allowed: the typed email must match and the box must be ticked.
        ui.setText(0, "other@example.com")
        ui.click("Saya mengerti akun ini akan dihapus permanen.")
        assertFalse(ui.enabled("Hapus akun"))
        ui.setText(0, email.uppercase())
        assertTrue(ui.enabled("Hapus akun"))
        ui.click("Hapus akun")
        ui.await { ui.activity.model.state.value.start == Screen.Login && ui.shows("Masuk atau daftar") }
        assertFalse(server.hasUser(email))
        assertFalse(app.container.repository.sessionStore.hasSession())
    }
}

/** Credit history: the balance and the server's mutations. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountCreditsTest : AppTest() {
    @Test
    fun creditHistoryListsTheMutations() {
        val email = "acc-credits@example.com"
        val ui = openAccount(email)
        server.addCredits(email, 1500, "Top up Paket Hemat")
        server.addCredits(email, -200, "Generate BAB I")
        ui.click("Riwayat kredit")
        ui.await { ui.shows("Generate BAB I") && ui.shows("Top up Paket Hemat") && ui.shows("1.300") }
    }
}

/** The version row: checks for a release (none, then a newer one), then downloads and verifies it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountUpdateTest : AppTest() {
    @Test
    fun checkForUpdateFindsTheNewerReleaseAndDownloadsIt() {
        val ui = openAccount("acc-update@example.com")
        ui.await { ui.shows("1.1.0 · terbaru") }
        // No newer release on the server: the check says the app is up to date.
        ui.click("Versi aplikasi")
        ui.await { ui.shows("Kamu sudah memakai versi terbaru.") }
        val apk = ByteArray(4096) { (it % 251).toByte() }
        server.setRelease(9, apk, versionName = "1.2.0")
        try {
            // No update known: the tap checks the server, which now has a newer release.
            ui.click("Versi aplikasi")
            ui.await { ui.shows("versi 1.2.0 tersedia") && ui.activity.model.updateSheet.value }
            // Known now: the tap downloads it; the checker verifies size and SHA-256.
            ui.click("Versi aplikasi")
            val checker = app.container.updateChecker
            ui.await { checker.state.value == DownloadState.Ready }
            assertArrayEquals(apk, checker.apkFile(checker.updateInfo!!).readBytes())
        } finally {
            server.setRelease(9, null)
        }
    }
}

/** Help: the WhatsApp row chats with the config's support number, naming the account. */
@RunWith(RobolectricTestRunner::class)
class AccountSupportTest : AppTest() {
    @Test
    fun whatsAppHelpChatsWithTheConfiguredNumber() {
        server.supportWhatsApp = "+62 812-3456-7890"
        val ui = openAccount("account-support@example.com")
        ui.click("Bantuan via WhatsApp")
        val chat = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(chat, chat.startsWith("https://wa.me/6281234567890?text=") && "account-support%40example.com" in chat)
    }
}

/** Notifications allowed outside the app (the system's settings) count once the app is back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountNotificationTest : AppTest() {
    @Test
    fun permissionGrantedElsewhereClearsTheWarningOnReturn() {
        signIn("acc-notify@example.com", name = "Rina")
        val main = launchMain()
        val ui = UiDriver(main.get())
        ui.await { ui.shows("Akun") }
        ui.click("Akun")
        ui.await { ui.shows("Notifikasi masih nonaktif") }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.pause().resume()
        ui.await { !ui.shows("Notifikasi masih nonaktif") }
    }
}
