package app.scheduling

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import pro.evnelor.app.notify.GenerationWatchWorker

object RetryScheduler {
    /** Queues the next GenerationWatchWorker run for [projectId], [delaySec] seconds from now. */
    fun schedule(
        context: Context,
        projectId: String,
        title: String,
        continuation: Boolean,
        run: Int,
        delaySec: Long,
    ) {
        val input = Data.Builder()
            .putString("project_id", projectId)
            .putString("title", title)
            .putBoolean("continuation", continuation)
            .putInt("run", run)
            .build()
        val request = OneTimeWorkRequest.Builder(GenerationWatchWorker::class.java)
            .setInitialDelay(delaySec, TimeUnit.SECONDS)
            .setInputData(input)
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
