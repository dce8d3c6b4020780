package app.scheduling

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import pro.evnelor.app.notify.GenerationWatchWorker

object RetryScheduler {
    /**
     * Queues the next GenerationWatchWorker run for [projectId], [delaySec] seconds from now. Run 0
     * is a generation's start: it keeps a watch of that project that is still going, so starting
     * again never doubles it; each later run follows the one that queues it.
     */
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
        WorkManager.getInstance(context).enqueueUniqueWork(
            "generation-watch:$projectId",
            if (run == 0) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.APPEND_OR_REPLACE,
            request,
        )
    }
}
