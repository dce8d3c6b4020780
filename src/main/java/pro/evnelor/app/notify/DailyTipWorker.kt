package pro.evnelor.app.notify

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import app.evnelor.ai.R
import app.util.durationUntilDailyTip
import app.util.scheduleDailyTip
import app.worker.NotificationHelper
import app.worker.TipCatalog
import app.worker.TipItem
import java.time.LocalDateTime
import kotlin.random.Random
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity

/** "daily-tip" work: posts one study tip, then schedules the next day's. */
class DailyTipWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = postAndReschedule(applicationContext)

    companion object {
        /** Same id for every tip, so a tip not yet read is replaced rather than stacked. */
        val NOTIFICATION_ID = "daily_tips_v2".hashCode()

        /** The whole job; doWork only calls this, so it also runs without WorkManager. */
        suspend fun postAndReschedule(context: Context): Result {
            val app = context.applicationContext as EvnelorApp
            val tip = pickTip(app.container.dataStore.readGreetingName())
            postTip(app, tip)
            // APPEND_OR_REPLACE queues the next run behind this one: KEEP would drop it because this
            // run is not finished yet, and REPLACE would cancel this run.
            scheduleDailyTip(
                app,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                durationUntilDailyTip(LocalDateTime.now(), true),
            )
            return Result.success()
        }

        /** A random catalog tip, with {name} filled from the greeting name ("kamu" when unset). */
        fun pickTip(name: String?, random: Random = Random.Default): TipItem {
            val (title, body) = TipCatalog.tips.random(random)
            val who = name?.trim()?.takeIf { it.isNotEmpty() } ?: "kamu"
            return TipItem(title.replace("{name}", who), body.replace("{name}", who))
        }

        /** The lint warning is suppressed because canPostNotifications is checked first. */
        @SuppressLint("MissingPermission")
        fun postTip(context: Context, tip: TipItem) {
            if (!NotificationHelper.canPostNotifications(context)) return
            // The channel must exist before posting on API 26+.
            NotificationHelper.createChannels(context)
            val open = PendingIntent.getActivity(
                context,
                NOTIFICATION_ID,
                Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val notification = NotificationCompat.Builder(context, "daily_tips_v2")
                .setSmallIcon(R.drawable.ic_stat_sigma)
                .setColor(-765652)
                .setContentTitle(tip.title)
                .setContentText(tip.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(tip.body))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        }
    }
}
