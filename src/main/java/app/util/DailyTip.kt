package app.util

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import pro.evnelor.app.notify.DailyTipWorker

/**
 * Minute of the day the tip is posted at. The first commit reads it from an obfuscated call that
 * cannot be resolved; its own comment's example, 540 (09:00), is used.
 */
const val DAILY_TIP_MINUTE_OF_DAY = 540

/** Enqueues the daily tip work to run after [delay], but not sooner than one minute. */
fun scheduleDailyTip(context: Context, policy: ExistingWorkPolicy, delay: Duration) {
    val builder = OneTimeWorkRequest.Builder(DailyTipWorker::class.java)
    val minutes = delay.toMinutes()
    // toMinutes truncates, and anything under one minute is raised to 1: 30 s gives 1 minute,
    // 150 s gives 2 minutes.
    val request = builder.setInitialDelay(if (minutes < 1L) 1L else minutes, TimeUnit.MINUTES).build()
    WorkManager.getInstance(context).enqueueUniqueWork("daily-tip", policy, request)
}

/** Computes the delay from [now] until the next daily tip time. */
fun durationUntilDailyTip(now: LocalDateTime, isRetry: Boolean): Duration {
    val targetMinutes = DAILY_TIP_MINUTE_OF_DAY
    val todayAtTarget = now.toLocalDate()
        .atStartOfDay()
        .plusMinutes(targetMinutes.toLong())

    // Today's slot is used only on a first attempt and when it lies more than 30 minutes
    // ahead. Example: target 540 (09:00), now 08:45: 09:15 is not before 09:00, so the run
    // moves to tomorrow, 24h15m away. Retries always go to the next day.
    val nextRun = if (!isRetry && todayAtTarget.isAfter(now.plusMinutes(30))) {
        todayAtTarget
    } else {
        // Schedule for tomorrow at the target time.
        todayAtTarget.plusDays(1)
    }
    return Duration.between(now, nextRun)
}
