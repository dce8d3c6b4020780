package app.update

import android.content.Context
import app.BuildConfig
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.data.LatestAndroid

/**
 * Komponen cek update: simpan info update terbaru, cek APK di cache,
 * verifikasi SHA-256, dan hapus APK lama dari cache.
 */
class UpdateChecker(
    private val context: Context,
    client: OkHttpClient,
) {
    /** Base URL untuk resolve `apkUrl` relatif. */
    private val baseUrl: HttpUrl =
        BuildConfig.API_BASE_URL.toHttpUrl()

    /** Turunan dari client bawaan, dengan timeout sendiri untuk update. */
    private val httpClient: OkHttpClient = client.newBuilder()
        // The shared client's settings are kept; only the cache and the two timeouts differ.
        .cache(null)
        .readTimeout(60L, TimeUnit.SECONDS)
        .callTimeout(10L, TimeUnit.MINUTES)
        .build()

    /** Mutex supaya proses APK tidak berjalan paralel. */
    private val downloadMutex = Mutex()

    /** State reaktif proses update. */
    val updateState = MutableStateFlow<DownloadState>(DownloadState.Idle)

    /** Versi read-only dari [updateState]. */
    val state: StateFlow<DownloadState> = updateState.asStateFlow()

    /** Dir cache untuk file APK update. */
    fun cacheDir(): File =
        File(context.cacheDir, "updates").also { it.mkdirs() }

    companion object {
        /** The same folder without a checker at hand (the account screen's storage card). */
        fun cacheDir(context: Context): File = File(context.cacheDir, "updates").also { it.mkdirs() }
    }

    /** Info update terakhir di memory. */
    @Volatile var updateInfo: LatestAndroid? = null
        private set

    /** Dijalankan di Dispatchers.IO, dijaga mutex supaya tidak dobel. */
    suspend fun download(): Boolean = downloadMutex.withLock {
        withContext(Dispatchers.IO) {
            // With no update info applied yet, this returns false without touching the cache.
            val info = updateInfo ?: return@withContext false
            val file = apkFile(info)
            // An APK already in the cache is only verified, not fetched again.
            if (!isVerified(file, info)) {
                val url = resolveApkUrl(info.apkUrl) ?: return@withContext false
                if (!fetch(url, file, info.sizeBytes)) return@withContext false
                if (!isVerified(file, info)) {
                    // A file of the wrong size or checksum must never be offered for install.
                    file.delete()
                    fail("File pembaruan rusak. Coba unduh ulang nanti.")
                    return@withContext false
                }
            }
            updateState.value = DownloadState.Ready
            true
        }
    }

    /**
     * Writes [url]'s body to [target] through a temp file, so a cut-off download never sits under
     * the final name. Emits Downloading with the share of [total] bytes read so far.
     */
    private fun fetch(url: HttpUrl, target: File, total: Long): Boolean {
        val temp = File(target.parentFile, target.name + ".part")
        updateState.value = Downloading(0f)
        try {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    fail("Gagal mengunduh pembaruan (HTTP ${response.code}).")
                    return false
                }
                response.body!!.byteStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(65536)
                        var read = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            if (total > 0) updateState.value = Downloading((read.toFloat() / total).coerceAtMost(1f))
                        }
                    }
                }
            }
        } catch (e: IOException) {
            temp.delete()
            fail("Gagal mengunduh pembaruan. Periksa koneksi internet, lalu coba lagi.")
            return false
        }
        target.delete()
        if (!temp.renameTo(target)) {
            temp.delete()
            fail("Gagal menyimpan file pembaruan.")
            return false
        }
        return true
    }

    fun apkFile(info: LatestAndroid): File =
        File(cacheDir(), "zentoria-${info.versionCode}.apk")

    /**
     * Terapkan info update terbaru. Info yang tidak valid mereset state ke
     * Idle dan mengosongkan cache; info valid menghapus file lain di cache.
     */
    fun applyLatest(info: LatestAndroid?) {
        // Null info, a versionCode not above the app's own, or an apkUrl that does not resolve all fall
        // through to the reset branch.
        if (info != null && info.versionCode > BuildConfig.VERSION_CODE && resolveApkUrl(info.apkUrl) != null) {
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
                    if (apkFile(info).length() == info.sizeBytes) DownloadState.Ready else DownloadState.Available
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
    fun resolveApkUrl(apkUrl: String): HttpUrl? {
        val base = baseUrl
        if (apkUrl.isBlank()) {
            return null
        }
        val builder = try {
            base.newBuilder(apkUrl)
        } catch (e: IllegalArgumentException) {
            null
        }
        val url = builder?.build()
            ?: try {
                apkUrl.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                null
            }
            ?: return null
        return if (url.isHttps && url.host == base.host && url.encodedPath.endsWith(".apk")) url else null
    }

    /** Cocokkan ukuran dan SHA-256 file dengan info update. */
    private fun isVerified(file: File, info: LatestAndroid): Boolean {
        // The size check comes first, so a missing file or a file of the wrong length is never
        // hashed.
        if (file.exists() && file.length() == info.sizeBytes) {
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
