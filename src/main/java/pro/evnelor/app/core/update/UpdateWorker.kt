package pro.evnelor.app.core.update

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import app.BuildConfig
import app.data.AppConfig
import app.data.LatestAndroid
import app.evnelor.ai.R
import app.network.ApiSuccess
import app.worker.NotificationHelper
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity

/**
 * "update-check" (every 12 h) and "update-download" work: reads the latest Android release from
 * the config, downloads its APK when it is newer than this app, and tells the user once per
 * version code.
 */
class UpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = checkAndDownload(applicationContext)

    companion object {
        /** Both the check and the download need a network. */
        val updateCheckConfig: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /** Same id for every update notice, so a newer one replaces the older. */
        val NOTIFICATION_ID = "app_updates".hashCode()

        /** The whole job; doWork only calls this, so it also runs without WorkManager. */
        suspend fun checkAndDownload(context: Context): Result {
            val container = (context.applicationContext as EvnelorApp).container
            val config = container.api.get("/api/app/config", AppConfig.serializer())
            // No answer: WorkManager tries again with its backoff.
            if (config !is ApiSuccess) return Result.retry()
            val info = config.value.latestAndroid
            val checker = container.updateChecker
            // applyLatest also resets the state and clears the cache when there is nothing newer.
            checker.applyLatest(info)
            if (info == null || info.versionCode <= BuildConfig.VERSION_CODE) return Result.success()
            // download() leaves the Failed state with its message when it gives up.
            if (!checker.download()) return Result.failure()
            val prefs = container.dataStore
            if (prefs.readUpdateNotifiedFor() != info.versionCode && notifyReady(context, info)) {
                prefs.markUpdateNotified(info.versionCode)
            }
            return Result.success()
        }

        /**
         * Posts "update ready" on the app_updates channel; false when notifications are off, so
         * the notice is still owed. The tap opens the app on its update screen ("open_target").
         */
        @SuppressLint("MissingPermission")
        fun notifyReady(context: Context, info: LatestAndroid): Boolean {
            if (!NotificationHelper.canPostNotifications(context)) return false
            NotificationHelper.createChannels(context)
            val open = PendingIntent.getActivity(
                context,
                NOTIFICATION_ID,
                Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("open_target", "update"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val body = "Versi ${info.versionName} sudah diunduh. Ketuk untuk memasang."
            val notification = NotificationCompat.Builder(context, "app_updates")
                .setSmallIcon(R.drawable.ic_stat_sigma)
                .setColor(-765652)
                .setContentTitle("Pembaruan siap dipasang")
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
            return true
        }
    }
}
