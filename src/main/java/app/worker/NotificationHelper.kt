/*
 * Creates the notification channels and builds the notifications for document generation. These
 * are the ongoing progress notification GenerationService shows, and the high-priority ready
 * notification posted when the watch sees a project finish. startGenerationService launches that
 * service and books the first watch run. Each builder calls createChannels first so its channel
 * exists, and that call also deletes the ids in obsoleteChannelIds. Tapping any of these
 * notifications opens MainActivity with an open_project_id extra through launchAppPendingIntent,
 * whose request codes come from the project id's hash.
 */
package app.worker

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.evnelor.ai.R
import app.scheduling.RetryScheduler
import pro.evnelor.app.MainActivity
import pro.evnelor.app.notify.GenerationService

internal object NotificationHelper {

    /**
     * These ids are deleted on every createChannels call.
     */
    private val obsoleteChannelIds = listOf(
        "daily_reminder",
        "documents",
        "daily_tips",
    )

    /**
     * Below API 33 no runtime permission is needed; any exception yields true, so posting is still
     * attempted.
     */
    fun canPostNotifications(context: Context): Boolean = runCatching {
        val permissionOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS",
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        permissionOk && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }.getOrDefault(true)

    @SuppressLint("MissingPermission")
    fun showDocumentReady(
        context: Context,
        projectId: String,
        title: String,
        continuation: Boolean,
    ) {
        // Posting ends silently when the permission is missing or the user has turned
        // notifications off.
        if (!canPostNotifications(context)) return
        createChannels(context)

        val heading = if (continuation) {
            "BAB lanjutanmu sudah jadi! \uD83C\uDF89"
        } else {
            "Drafmu sudah jadi! \uD83C\uDF89"
        }
        val body = buildString {
            append("\u201C")
            // Titles longer than 90 characters are cut, with no ellipsis added.
            append(title.take(90))
            append("\u201D siap dibaca. Cek isinya, lalu unduh DOCX/PDF-nya.")
        }

        val notification = NotificationCompat.Builder(context, "documents_v2").apply {
            setSmallIcon(R.drawable.ic_stat_sigma)
            setColor(-765652)
            setLargeIcon(loadMascotBitmap(context))
            setContentTitle(heading)
            setContentText(body)
            setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(body)
                    .setSummaryText("Sigma AI"),
            )
            setCategory(NotificationCompat.CATEGORY_STATUS)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setAutoCancel(true)
            // The tap intent uses hashCode and the action uses hashCode + 1, so the two
            // PendingIntents stay distinct although their Intents are equal.
            setContentIntent(
                launchAppPendingIntent(
                    context,
                    projectId,
                    projectId.hashCode(),
                ),
            )
            addAction(
                0,
                "Buka dokumen",
                launchAppPendingIntent(
                    context,
                    projectId,
                    projectId.hashCode() + 1,
                ),
            )
        }.build()

        // The notification id is the project id's hash, so a later ready notification for the same
        // project replaces the earlier one.
        NotificationManagerCompat.from(context).notify(
            projectId.hashCode(),
            notification,
        )
    }

    /**
     * Re-creating a channel with an existing id updates its name and description, but the system
     * keeps the user's importance and sound, so those values only take effect the first time.
     */
    fun createChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return

        val soundAttrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        manager.createNotificationChannel(
            NotificationChannel(
                "documents_v2",
                "Dokumen selesai",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = "Kabar saat draf atau BAB lanjutanmu selesai disusun."
                // The sound is an android.resource URI built by rawResourceUri for a raw resource.
                setSound(rawResourceUri(context, R.raw.sfx_evnelor), soundAttrs)
                enableVibration(true)
                lightColor = -765652
            },
        )

        manager.createNotificationChannel(
            NotificationChannel(
                "daily_tips_v2",
                "Tips skripsi harian",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Satu tips skripsi dari Sigma setiap hari."
                setSound(rawResourceUri(context, R.raw.notif_tip), soundAttrs)
                lightColor = -765652
            },
        )

        manager.createNotificationChannel(
            NotificationChannel(
                "generation_progress",
                "Proses generate",
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                description = "Progres draf yang sedang disusun."
                // Progress updates arrive repeatedly, so this channel has no sound, vibration or
                // badge.
                setSound(null, null)
                enableVibration(false)
                setShowBadge(false)
            },
        )

        manager.createNotificationChannel(
            NotificationChannel(
                "app_updates",
                "Pembaruan aplikasi",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Kabar saat versi baru Evnelor AI siap dipasang."
                setSound(rawResourceUri(context, R.raw.sfx_evnelor), soundAttrs)
            },
        )

        obsoleteChannelIds.forEach { manager.deleteNotificationChannel(it) }
    }

    /**
     * Starts GenerationService in the foreground for one project, with the extras it reads, and
     * the background watch of that generation (its first look in 45 s).
     */
    fun startGenerationService(
        context: Context,
        projectId: String,
        title: String,
        continuation: Boolean,
    ) {
        // The extras carry the same project id, title and continuation flag that the first watch
        // run receives below.
        val intent = Intent(context, GenerationService::class.java)
            .putExtra("project_id", projectId)
            .putExtra("title", title)
            .putExtra("continuation", continuation)
        // A service started this way must call startForeground soon after, or the system stops it.
        ContextCompat.startForegroundService(context, intent)
        // The watch chain starts with run 0 and its first check in 45 seconds.
        RetryScheduler.schedule(context, projectId, title, continuation, 0, 45L)
    }

    fun buildProgressNotification(
        service: GenerationService,
        projectId: String,
        title: String,
        continuation: Boolean,
        percent: Int?,
        stage: String?,
    ): Notification {
        createChannels(service)

        // Example: percent 42 gives a heading ending in " · 42%", while a null percent ends it
        // with an ellipsis.
        val heading = (if (continuation) {
            "Menyusun BAB lanjutan"
        } else {
            "Menyusun drafmu"
        }) + (percent?.let { StringBuilder().append(" \u00B7 ").append(it).append("%").toString() } ?: "\u2026")
        return NotificationCompat.Builder(service, "generation_progress").apply {
            setSmallIcon(R.drawable.ic_stat_sigma)
            setColor(-765652)
            setContentTitle(heading)
            setContentText(stage ?: "Sigma sedang bekerja. Kamu boleh pakai aplikasi lain.")
            val safeTitle = title.take(60)
            // A blank title, after being cut to 60 characters, becomes null, so no subtext is
            // shown.
            setSubText(safeTitle.takeIf { it.isNotBlank() })
            // A null percent shows an indeterminate bar, with 0 as the unused progress value.
            setProgress(
                100,
                percent ?: 0,
                percent == null,
            )
            setOngoing(true)
            // Together with setSilent, rebuilding this notification for each progress update does
            // not alert again.
            setOnlyAlertOnce(true)
            setSilent(true)
            setShowWhen(false)
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // A blank project id leaves the notification without a tap action.
            if (projectId.isNotBlank()) {
                setContentIntent(
                    launchAppPendingIntent(
                        service,
                        projectId,
                        requestCodeFor(projectId),
                    ),
                )
            }
        }.build()
    }

    private fun launchAppPendingIntent(
        context: Context,
        projectId: String,
        requestCode: Int,
    ): PendingIntent {
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
        // reuses an existing MainActivity and drops any activities above it.
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("open_project_id", projectId)
        // FLAG_UPDATE_CURRENT puts the latest project id into an existing matching PendingIntent,
        // and FLAG_IMMUTABLE is required from API 31.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * A decode failure returns null, so the notification is posted without a large icon.
     */
    fun loadMascotBitmap(context: Context): Bitmap? = runCatching {
        BitmapFactory.decodeResource(context.resources, R.drawable.mascot)
    }.getOrNull()

    /**
     * The low 16 bits of the hash are kept and a fixed upper half is ORed in; for example, a hash
     * of 0x12345678 gives 0x4D535678.
     */
    fun requestCodeFor(projectId: String): Int = (projectId.hashCode() and 0xFFFF) or 0x4D530000

    fun rawResourceUri(context: Context, resId: Int): Uri = Uri.parse(
        "android.resource://" + context.packageName + "/" + resId,
    )
}
