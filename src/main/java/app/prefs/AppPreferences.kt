package app.prefs

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.data.Profile
import app.network.JsonSupport
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Two stores: context.dataStore is the Preferences DataStore from the Context extension, while
 * prefs is the constructor's AppStore, read by plain string keys.
 */
class AppPreferences internal constructor(
    val context: Context,
    val prefs: app.data.AppStore,
) {
    /**
     * These key names identify stored values, so renaming one orphans its saved value and reads
     * fall back to the defaults below.
     */
    private val onboardingDone = booleanPreferencesKey("onboarding_done")

    // Nama enum ThemeMode yang dipilih.
    private val themeMode = stringPreferencesKey("theme_mode")

    /**
     * Missing sfx or doc-ready keys read as true, so both stay on until explicitly turned off.
     */
    private val sfxEnabled = booleanPreferencesKey("sfx_enabled")
    private val docReadyNotify = booleanPreferencesKey("doc_ready_notify")

    // Notice yang sudah ditutup pengguna.
    private val dismissedNotices = stringSetPreferencesKey("dismissed_notices")
    private val guideV1Done = booleanPreferencesKey("guide_v1_done")
    private val docTipDone = booleanPreferencesKey("doc_tip_done")
    private val notifPrimerShown = booleanPreferencesKey("notif_primer_shown")

    // Nama untuk sapaan.
    private val greetingName = stringPreferencesKey("greeting_name")

    // Waktu terakhir app dibuka (epoch-ms).
    private val lastOpenedMs = longPreferencesKey("last_opened_ms")

    // versionCode yang dialog pembaruannya sudah dimunculkan.
    private val updatePromptedFor = intPreferencesKey("update_prompted_for")

    // versionCode yang notifikasi pembaruannya sudah dikirim.
    private val updateNotifiedFor = intPreferencesKey("update_notified_for")

    // Mode tema; nilai kosong atau tak dikenal → SYSTEM.
    val settingsFlow: kotlinx.coroutines.flow.Flow<app.theme.ThemeMode> = context.dataStore.data.map { prefs ->
        runCatching { app.theme.ThemeMode.valueOf(prefs[themeMode] ?: "SYSTEM") }
            .getOrDefault(app.theme.ThemeMode.SYSTEM)
    }

    /** The account screen's theme picker stores the mode by its enum name. */
    suspend fun setThemeMode(mode: app.theme.ThemeMode) {
        context.dataStore.edit { it[themeMode] = mode.name }
    }

    /** The account screen's sound and document-ready switches. */
    suspend fun setSoundEnabled(on: Boolean) {
        context.dataStore.edit { it[sfxEnabled] = on }
    }

    suspend fun setNotifyWhenDone(on: Boolean) {
        context.dataStore.edit { it[docReadyNotify] = on }
    }

    /** Nama sapaan, atau null bila belum pernah diisi. */
    suspend fun readGreetingName(): String? =
        context.dataStore.data.first()[greetingName]

    suspend fun setGreetingName(name: String) {
        context.dataStore.edit { it[greetingName] = name }
    }

    // Efek suara & notifikasi dokumen siap; keduanya default aktif.
    val exportResultFlow: kotlinx.coroutines.flow.Flow<ExportResult> =
        context.dataStore.data.map { ExportResult(it[sfxEnabled] ?: true, it[docReadyNotify] ?: true) }
    /**
     * A set that was never written reads as empty, not null.
     */
    val dismissedNoticesFlow: kotlinx.coroutines.flow.Flow<Set<String>> =
        context.dataStore.data.map { it[dismissedNotices] ?: emptySet() }

    /** Home's closed announcement ("ann:<hash>") and promo ("promo:<id>") cards stay closed. */
    suspend fun dismissNotice(key: String) {
        context.dataStore.edit { it[dismissedNotices] = (it[dismissedNotices] ?: emptySet()) + key }
    }
    /**
     * Missing flags read as false.
     */
    val guideV1DoneFlow: kotlinx.coroutines.flow.Flow<Boolean> =
        context.dataStore.data.map { it[guideV1Done] == true }
    val docTipDoneFlow: kotlinx.coroutines.flow.Flow<Boolean> =
        context.dataStore.data.map { it[docTipDone] == true }

    // Profil tamu tersimpan (JSON); null bila tidak ada atau gagal diurai.
    fun loadGuestProfile(): Profile? {
        // This reads the AppStore, not the Preferences DataStore; a missing value returns null
        // before any parsing.
        val raw = prefs.getString("guest_profile") ?: return null
        // Malformed or incompatible JSON yields null instead of throwing.
        return runCatching { JsonSupport.defaultJson.decodeFromString(Profile.serializer(), raw) }.getOrNull()
    }

    // Simpan profil tamu (JSON); diunggah oleh sesi setelah login.
    fun saveGuestProfile(profile: Profile, skipped: Boolean) {
        prefs.put("guest_profile", JsonSupport.defaultJson.encodeToString(Profile.serializer(), profile))
        // The wizard's skip goes with it, so the upload after login does not mark the user onboarded.
        prefs.put("guest_skipped", if (skipped) "true" else null)
    }

    /** Whether the stored guest profile was saved by the wizard's skip rather than its finish. */
    fun guestProfileSkipped(): Boolean = prefs.getString("guest_skipped") != null

    /** Onboarding sudah dilihat: boot berikutnya mulai dari Login. */
    suspend fun setOnboardingDone() {
        context.dataStore.edit { it[onboardingDone] = true }
    }

    // Pilihan editor terakhir; null bila tidak ada atau gagal diurai.
    fun loadLastDraft(): app.prefs.SavedDraftInputs? {
        val raw = prefs.getString("last_draft") ?: return null
        return runCatching { JsonSupport.defaultJson.decodeFromString(app.prefs.SavedDraftInputs.serializer(), raw) }.getOrNull()
    }

    // The editor's choices for the next generator visit; the session drops them on logout and expiry.
    fun saveLastDraft(inputs: app.prefs.SavedDraftInputs) =
        prefs.put("last_draft", JsonSupport.defaultJson.encodeToString(app.prefs.SavedDraftInputs.serializer(), inputs))

    /** Waktu (epoch-ms) terakhir app dibuka, atau null. */
    suspend fun readLastOpenedMs(): Long? =
        context.dataStore.data.first()[lastOpenedMs]

    suspend fun recordOpened(ms: Long) {
        context.dataStore.edit { it[lastOpenedMs] = ms }
    }

    /**
     * A missing key counts as not done.
     */
    suspend fun readOnboardingDone(): Boolean =
        context.dataStore.data.first()[onboardingDone] == true

    /** Primer izin notifikasi sudah pernah ditampilkan. */
    suspend fun readNotifPrimerShown(): Boolean =
        context.dataStore.data.first()[notifPrimerShown] == true

    /** Home's primer was answered (enabled, or "Nanti saja"): it is not offered again. */
    suspend fun markNotifPrimerShown() {
        context.dataStore.edit { it[notifPrimerShown] = true }
    }

    /** The latest release's versionCode that Home has recorded (0 = none yet). */
    suspend fun lastVersion(): Int =
        context.dataStore.data.first()[PreferencesStore.LAST_VERSION] ?: 0

    /** versionCode terakhir yang notifikasi pembaruan-nya sudah dikirim (0=belum). */
    suspend fun readUpdateNotifiedFor(): Int =
        context.dataStore.data.first()[updateNotifiedFor] ?: 0

    suspend fun markUpdateNotified(versionCode: Int) {
        context.dataStore.edit { it[updateNotifiedFor] = versionCode }
    }

    /** versionCode terakhir yang dialog pembaruan-nya sudah dimunculkan (0=belum). */
    suspend fun readUpdatePromptedFor(): Int =
        context.dataStore.data.first()[updatePromptedFor] ?: 0

    /** Connectivity readings of the default network, starting with the current one. */
    val networkFlow: kotlinx.coroutines.flow.Flow<NetworkStatus> = kotlinx.coroutines.flow.callbackFlow {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        fun reading(caps: NetworkCapabilities?) = NetworkStatus(
            connected = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            validated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
        )
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                trySend(reading(caps))
            }

            override fun onLost(network: Network) {
                trySend(reading(null))
            }
        }
        trySend(reading(cm.getNetworkCapabilities(cm.activeNetwork)))
        cm.registerDefaultNetworkCallback(callback)
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }
}

/** Sound effects and the document-ready notification switches. */
data class ExportResult(val sfx: Boolean, val notify: Boolean)

/** A connectivity reading: a network with internet, and whether it has been validated. */
data class NetworkStatus(val connected: Boolean, val validated: Boolean)

/** Keys written outside this class (Home's release record, ConnectionCheckJob). */
object PreferencesStore {
    val LAST_VERSION = intPreferencesKey("last_version")
}
