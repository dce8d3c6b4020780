package pro.evnelor.app.notify

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.worker.LauncherIcons

/** Periodic "icon-mood" work: lets the launcher icon follow the time since the last open. */
class IconMoodWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        LauncherIcons.refresh(applicationContext)
        return Result.success()
    }
}
