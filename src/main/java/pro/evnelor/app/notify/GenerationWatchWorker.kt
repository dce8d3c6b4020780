package pro.evnelor.app.notify

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.worker.GenerationWatchCoroutine

/**
 * One background look at a project's generation (input: project_id, title, continuation, run);
 * GenerationWatchCoroutine does the work and queues the next look.
 */
class GenerationWatchWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = GenerationWatchCoroutine(this).run()
}
