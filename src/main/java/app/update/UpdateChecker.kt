package app.update

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import na.t_2
import na.u_2
import na.x_2
import na.y_2
import oa.b_2
import app.data.LatestAndroid

/**
 * Komponen cek update: simpan info update terbaru, cek APK di cache,
 * verifikasi SHA-256, dan hapus APK lama dari cache.
 */
class UpdateChecker(
    private val context: Context,
    client: y_2,
) {
    /** Base URL untuk resolve `apkUrl` relatif. */
    private val baseUrl: u_2 =
        t_2().apply { c(null, "https://app.zentoria.example") }.a()

    /** Turunan dari client bawaan, dengan timeout sendiri untuk update. */
    private val httpClient: y_2 = run {
        // Every field of the shared client is copied first, so only the three assignments after
        // the copy make this client differ from it.
        val builder = x_2()
        builder.a = client.f
        builder.b = client.g
        builder.c.addAll(client.h)
        builder.d.addAll(client.i)
        builder.e = client.j
        builder.f = client.k
        builder.g = client.l
        builder.h = client.m
        builder.i = client.n
        builder.j = client.o
        builder.l = client.q
        builder.m = client.r
        builder.n = client.s
        builder.o = client.t
        builder.p = client.u
        builder.q = client.v
        builder.r = client.w
        builder.s = client.x
        builder.t = client.y
        builder.u = client.z
        builder.v = client.A
        builder.w = client.B
        builder.x = client.C
        builder.y = client.D
        builder.z = client.E
        builder.A = client.F
        builder.B = client.G
        builder.k = null
        // These values are set after the copy, so they replace whatever the shared client carried
        // in the same fields.
        builder.y = b_2.b(60L, TimeUnit.SECONDS)
        builder.w = b_2.b(10L, TimeUnit.MINUTES)
        y_2(builder)
    }

    /** Mutex supaya proses APK tidak berjalan paralel. */
    private val downloadMutex = Mutex()

    /** State reaktif proses update. */
    val updateState = MutableStateFlow<DownloadState>(DownloadState.Idle)

    /** Versi read-only dari [updateState]. */
    val state: StateFlow<DownloadState> = updateState.asStateFlow()

    /** Dir cache untuk file APK update. */
    fun cacheDir(): File =
        File(context.cacheDir, "updates").also { it.mkdirs() }

    /** Info update terakhir di memory. */
    @Volatile private var updateInfo: LatestAndroid? = null

    /** Dijalankan di Dispatchers.IO, dijaga mutex supaya tidak dobel. */
    suspend fun download(): Boolean = downloadMutex.withLock {
        withContext(Dispatchers.IO) {
            // With no update info applied yet, this returns false without touching the cache.
            val info = updateInfo ?: return@withContext false
            isVerified(apkFile(info), info)
        }
    }

    fun apkFile(info: LatestAndroid): File =
        File(cacheDir(), "zentoria-${info.versionCode}.apk")

    /**
     * Terapkan info update terbaru. Info yang tidak valid mereset state ke
     * Idle dan mengosongkan cache; info valid menghapus file lain di cache.
     */
    fun applyLatest(info: LatestAndroid?) {
        // Null info, a versionCode of 2 or less, or an apkUrl that does not resolve all fall
        // through to the reset branch.
        if (info != null && info.versionCode > 2 && resolveApkUrl(info.apkUrl) != null) {
            val current = updateInfo
            // When the same version is applied again, it is taken only while the state is Idle.
            // This keeps an existing Ready, Available or Failed state for that version.
            if (current == null || current.versionCode != info.versionCode || updateState.value == DownloadState.Idle) {
                updateInfo = info
                val files = cacheDir().listFiles()
                if (files != null) {
                    // Only the file for this version survives. For versionCode 7, that file is
                    // "zentoria-7.apk".
                    files.filter { it.name != apkFile(info).name }
                        .forEach { it.delete() }
                }
                // Only the file length is compared here. The SHA-256 check runs in download().
                updateState.value =
                    if (apkFile(info).length() == info.size) DownloadState.Ready else DownloadState.Available
            }
        } else {
            updateInfo = null
            updateState.value = DownloadState.Idle
            cacheDir().listFiles()?.forEach { it.delete() }
        }
    }

    fun fail(message: String) {
        updateState.value = Failed(message)
    }

    /**
     * Resolve `apkUrl` (relatif terhadap [baseUrl] atau absolut). Hanya URL
     * https di host yang sama dan berakhiran `.apk` yang diterima.
     */
    fun resolveApkUrl(apkUrl: String): u_2? {
        val base = baseUrl
        if (apkUrl.isBlank()) {
            return null
        }
        val builder = try {
            t_2().apply { c(base, apkUrl) }
        } catch (e: IllegalArgumentException) {
            null
        }
        val url = builder?.a()
            ?: try {
                t_2().apply { c(null, apkUrl) }.a()
            } catch (e: IllegalArgumentException) {
                null
            }
            ?: return null
        return if (url.i && url.d == base.d && url.b().endsWith(".apk")) url else null
    }

    /** Cocokkan ukuran dan SHA-256 file dengan info update. */
    private fun isVerified(file: File, info: LatestAndroid): Boolean {
        // The size check comes first, so a missing file or a file of the wrong length is never
        // hashed.
        if (file.exists() && file.length() == info.size) {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { stream ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) {
                        break
                    }
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two hex digits, and a negative byte prints unsigned. For example,
            // -1 becomes "ff".
            val hex = digest.digest().joinToString("") { "%02x".format(it) }
            // Uppercase hex in info.sha256 also matches.
            if (hex.equals(info.sha256, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
