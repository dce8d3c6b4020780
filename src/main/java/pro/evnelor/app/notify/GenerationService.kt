/*
 * Runs a foreground service that drives document generation for each project id. Each start
 * command validates the id, puts the service in the foreground with a progress notification and
 * launches one coroutine per project. That coroutine loops on updateStep, or only polls status
 * when a job on this device already owns the project, until the project ends, stalls or pauses.
 * Each progress notification is kept in the notifications map so the foreground notification can
 * move to another running project. finishProject clears the project's entries, posts a final
 * notice and stops the service once no notification entries remain.
 */
package pro.evnelor.app.notify

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.evnelor.ai.R
import app.draft3.stageLabels
import app.data.StepResult
import app.network.ApiError
import app.network.ApiSuccess
import app.network.JsonSupport
import app.util.AppUtils
import app.worker.LauncherIcons
import app.worker.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity

class GenerationService : Service() {

    /**
     * SupervisorJob keeps one project's failing coroutine from cancelling the others, and the IO
     * dispatcher carries the network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written from onStartCommand and from the IO coroutines in finishProject, hence the
     * concurrent map; an entry lives from launch until finishProject removes it.
     */
    private val jobs = ConcurrentHashMap<String, Job>()
    /** Notifikasi progress terakhir per project id, dipakai untuk notif FGS berikutnya. */
    private val notifications = ConcurrentHashMap<String, Notification>()
    /**
     * Key of the notification now backing the foreground service, or "idle" when the service
     * started without a usable id; finishProject compares against it to decide whether to hand the
     * foreground over.
     */
    @Volatile private var currentProjectId: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cancelling the scope ends every generation loop, so the launcher icon refresh goes
        // through the app scope, which outlives this service.
        scope.cancel()
        generating = false
        (application as EvnelorApp).appScope.launch { LauncherIcons.refresh(application) }
        super.onDestroy()
    }

    /**
     * Dipanggil Android kalau batas waktu FGS habis: batalkan semua job
     * generate yang masih jalan lalu hentikan FGS.
     */
    override fun onTimeout(startId: Int, type: Int) {
        // Only the children are cancelled, so the scope stays usable; a loop cancelled at a
        // suspension such as delay throws out and never reaches finishProject.
        scope.coroutineContext[Job]?.children
            ?.forEach { it.cancel() }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An id that fails projectIdPattern is handled exactly like a missing one.
        val projectId = intent?.getStringExtra("project_id")
            ?.takeIf { projectIdPattern.matches(it) }
        val title = intent?.getStringExtra("title").orEmpty()
        val continuation = intent?.getBooleanExtra("continuation", false) ?: false

        // Selalu start FGS dulu dengan notif awal, juga kalau projectId
        // tidak ada/tidak valid. Kalau projectId valid, generation dijalankan.
        val initialNotif = NotificationHelper.buildProgressNotification(
            this, projectId ?: "", title, continuation, percent = null, stage = null,
        )
        // Without a valid id, a running project's saved notification is reused so the foreground
        // display is not replaced by an empty one; every start command still calls
        // startForeground, whatever its extras.
        val running = if (projectId == null) notifications.entries.firstOrNull() else null
        if (running != null) startForegroundCompat(running.value, running.key)
        else startForegroundCompat(initialNotif, projectId ?: "idle")

        // Both paths return START_NOT_STICKY; the service stops itself here only when no
        // generation job is registered.
        if (projectId == null) {
            // Tidak ada project: kalau tidak ada job lain, turunkan FGS dan selesai.
            if (jobs.isEmpty()) {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return START_NOT_STICKY
            }
            return START_NOT_STICKY
        }

        // Kalau project ini sudah ada job aktif, abaikan double-start.
        if (jobs[projectId]?.isActive == true) return START_NOT_STICKY

        // Saved before the launch so that, if another project finishes first, finishProject can
        // promote this notification to the foreground.
        notifications[projectId] = initialNotif
        jobs[projectId] = scope.launch {
            runGeneration(projectId, title, continuation)
        }
        generating = jobs.isNotEmpty()
        return START_NOT_STICKY
    }

    /**
     * The lastStep and lastProg fields track the highest step and progress seen for stall
     * detection, and lastFingerprint with lastUpdateAt throttles notification updates.
     */
    private suspend fun runGeneration(projectId: String, title: String, continuation: Boolean) {
        val container = (application as EvnelorApp).container
        var lastStep = -1
        var lastProg = -1
        var lastFingerprint: Pair<Int?, String?>? = null
        var lastUpdateAt = 0L
        var stuckCount = 0
        // Any exit other than a DONE or FAILED status, including a 401, a pause or a stall, ends
        // as PAUSED.
        var terminal = "PAUSED"
        // Stays 0 until a slow request is seen; it is passed to updateStep as budgetHintMs.
        var adaptiveInterval = 0L

        while (scope.isActive) {
            // Checked on every pass, so the loop can switch between driving and polling while it
            // runs.
            val ownedJobInFlight = container.inFlightKeys.contains(projectId)

            val result: StepResult? = if (ownedJobInFlight) {
                (container.chatRepository.fetchStatus(projectId) as? ApiSuccess)?.value
            } else {
                val startedAt = System.currentTimeMillis()
                val apiResult = container.chatRepository.updateStep(projectId, budgetHintMs = adaptiveInterval)
                if (apiResult is ApiError && apiResult.status == 401) break
                val step = when (apiResult) {
                    is ApiSuccess -> apiResult.value
                    is ApiError -> apiResult.data?.takeIf { apiResult.status != 0 }?.let {
                        runCatching { JsonSupport.defaultJson.decodeFromJsonElement(StepResult.serializer(), it) }.getOrNull()
                    }
                }
                if (step == null) {
                    // Request lambat: simpan RTT terkecil (> 3 detik) sebagai interval.
                    val rtt = System.currentTimeMillis() - startedAt
                    // Only requests slower than 3 seconds count, and the smallest one wins: round
                    // trips of 4500 then 3800 ms set 4500 then 3800, while a later 2000 ms call
                    // changes nothing.
                    if (rtt > 3_000L) {
                        adaptiveInterval = if (adaptiveInterval <= 0L) rtt else min(adaptiveInterval, rtt)
                    }
                    (container.chatRepository.fetchStatus(projectId) as? ApiSuccess)?.value
                } else {
                    step
                }
            }

            // ── Update progress notification ──────────────────────────────
            if (result != null) {
                val step = result.stageIndex
                val status = result.status
                if (status == "DONE" || result.done) { terminal = "DONE"; break }
                if (status == "FAILED") { terminal = "FAILED"; break }
                // Blocked or PAUSED ends the loop only when this service drives the project; while
                // another job owns it, polling continues.
                if (!ownedJobInFlight && (result.blocked || status == "PAUSED")) break

                // Progress outside 0..100 is discarded, so the stage-based percent is used
                // instead.
                val rawProg = result.progress?.toInt()?.takeIf { it in 0..100 }
                val derivedProg = rawProg ?: step?.let { s ->
                    val total = if (continuation) 3 else stageLabels.size
                    // Derived percent is stage index over stage count, capped at 99 so only a DONE
                    // status ends the bar. With 8 labels, stage 2 gives 25; in continuation mode
                    // the total is 3, so stage 2 gives 66 and stage 3 gives 99.
                    (s * 100 / total).coerceIn(0, 99)
                }

                val rawMsg = result.message?.takeIf { it.isNotBlank() }
                // If stageLabels is empty, the last branch yields null and the notification gets
                // no stage text.
                val derivedMsg = rawMsg ?: when {
                    continuation -> "Menyusun BAB lanjutan…"
                    step == null -> "Menyiapkan…"
                    step in stageLabels.indices -> stageLabels[step]
                    else -> stageLabels.lastOrNull()
                }

                // Update notifikasi hanya kalau progress/pesan berubah, atau
                // kalau update terakhir sudah lebih dari 10 detik lalu.
                val now = System.currentTimeMillis()
                val fp = derivedProg to derivedMsg
                // For example, the same 25 percent and label seen again after 4 seconds posts
                // nothing, while after 11 seconds it is posted again.
                if (fp != lastFingerprint || now - lastUpdateAt > 10_000L) {
                    lastFingerprint = fp
                    lastUpdateAt = now
                    val notif = NotificationHelper.buildProgressNotification(
                        this@GenerationService,
                        projectId,
                        title,
                        continuation,
                        percent = derivedProg,
                        stage = derivedMsg,
                    )
                    // Kept so this notification can become the foreground one if the current
                    // holder finishes.
                    notifications[projectId] = notif
                    NotificationManagerCompat.from(this@GenerationService)
                        .notify(NotificationHelper.requestCodeFor(projectId), notif)
                }
            }

            if (ownedJobInFlight) {
                // A job on this device already runs this project: only poll
                // its status here, do not call updateStep.
                delay(3_000L)
                // Polling passes never count toward the stall limit.
                stuckCount = 0
                continue
            }

            if ((result?.busy == true) || result?.code == "GENERATION_BUSY") {
                // The hint is clamped to 400..5000 ms: a 10000 hint waits 5000, and no hint waits
                // 1000. Busy passes leave stuckCount untouched.
                val wait = result?.retryAfterMs ?: 1_000L
                delay(wait.coerceIn(400L, 5_000L))
                continue
            }

            var progressed = false
            // A pass counts as progress when either the step or the progress value exceeds its
            // previous maximum.
            result?.step?.let { s -> if (s.toInt() > lastStep) { lastStep = s.toInt(); progressed = true } }
            result?.progress?.let { p -> if (p.toInt() > lastProg) { lastProg = p.toInt(); progressed = true } }
            stuckCount = if (progressed) 0 else stuckCount + 1

            // Twelve passes in a row without a gain end the loop as PAUSED.
            if (stuckCount >= 12) break
            // A pass with no result waits longer before retrying.
            val pollDelay = if (result == null) 1_500L else 400L
            delay(pollDelay)
        }

        finishProject(projectId, title, continuation, terminal)
    }

    /**
     * Bersih-bersih setelah sebuah project selesai/berhenti:
     *  - cancel notifikasi progress
     *  - post notifikasi SPESIFIK untuk project tsb
     *    (DONE → notifikasi dokumen siap; PAUSED/FAILED → "Generate dijeda")
     *  - kalau masih ada project lain, update FGS notif ke project itu
     *  - kalau tidak ada, stopForeground & selfStop
     */
    private suspend fun finishProject(projectId: String, title: String, continuation: Boolean, terminal: String) {
        val container = (application as EvnelorApp).container
        // Removed before nextEntry is read, so this project can never be chosen as its own
        // successor.
        jobs.remove(projectId)
        notifications.remove(projectId)
        val nm = NotificationManagerCompat.from(this)
        // Uses the same id as the progress notify and startForeground calls, so the progress
        // notice disappears.
        nm.cancel(null, NotificationHelper.requestCodeFor(projectId))

        when (terminal) {
            "DONE" -> {
                // The ready notice is shown only while the app is in the background and the saved
                // export settings have notify set.
                if (!AppUtils.isAppInForeground()) {
                    val export = container.dataStore.exportResultFlow.first()
                    if (export.notify) {
                        NotificationHelper.showDocumentReady(this, projectId, title, continuation)
                    }
                }
            }
            "PAUSED", "FAILED" -> {
                if (!AppUtils.isAppInForeground()) {
                    if (NotificationHelper.canPostNotifications(this)) {
                        NotificationHelper.createChannels(this)
                        val safeTitle = title.take(80)
                        val body = "“$safeTitle” dijeda. Progres tersimpan — buka untuk melanjutkan."
                        // The request code comes from the project id, and FLAG_UPDATE_CURRENT
                        // refreshes the open_project_id extra of an existing intent with that
                        // code.
                        val openIntent = PendingIntent.getActivity(
                            this,
                            projectId.hashCode(),
                            Intent(this, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("open_project_id", projectId),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
                        val notif = NotificationCompat.Builder(this, "documents_v2")
                            .setSmallIcon(R.drawable.ic_stat_sigma)
                            .setColor(0xFFF4512C.toInt())
                            .setContentTitle("Generate dijeda")
                            .setContentText(body)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                            .setSilent(true)
                            .setContentIntent(openIntent)
                            .setAutoCancel(true)
                            .build()
                        NotificationManagerCompat.from(this).notify(projectId.hashCode(), notif)
                    }
                }
            }
        }

        // Recomputed after the removal, so the flag turns false once this was the last job.
        generating = jobs.isNotEmpty()
        LauncherIcons.refresh(this@GenerationService)

        // Kalau FGS notif milik project ini, pindahkan ke project lain yang
        // masih jalan; kalau tidak ada lagi, turunkan FGS lalu stopSelf.
        val nextEntry = notifications.entries.firstOrNull()
        // With no project left, the foreground notification is removed and the service stops.
        if (nextEntry == null) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else if (currentProjectId == projectId) {
            startForegroundCompat(nextEntry.value, nextEntry.key)
        }
    }

    private fun startForegroundCompat(notif: Notification, projectId: String) {
        currentProjectId = projectId
        // Q and newer need an explicit type, here data sync; older releases use the two-argument
        // call.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else 0
        // A refused startForeground stops the service instead of crashing it.
        try {
            val id = NotificationHelper.requestCodeFor(projectId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(id, notif, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(id, notif, type)
            } else {
                startForeground(id, notif)
            }
        } catch (_: Throwable) {
            // Jangan crash service kalau startForeground ditolak.
            stopSelf()
        }
    }

    companion object {
        /**
         * Readable from elsewhere but set only inside this class; it is true while jobs holds any
         * entry.
         */
        @Volatile var generating: Boolean = false
            private set
        /**
         * Regex.matches needs the whole id to fit: 1 to 64 letters, digits, underscores or
         * hyphens.
         */
        private val projectIdPattern = Regex("[A-Za-z0-9_-]{1,64}")
    }
}
