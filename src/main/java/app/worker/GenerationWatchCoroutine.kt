/*
 * Decides, on each background run, whether a project's generation has finished, and then posts a
 * ready notification, stops watching, or books the next check. run reads the project id, title,
 * continuation flag and run counter from the worker's input data. It fetches the status, and only
 * while the app is in the background does it also ask the repository to advance the step. finish
 * reads the export settings once and posts through NotificationHelper only when notify is set.
 * Every path returns success, so repeat checks come only from RetryScheduler with an incremented
 * counter, never from a work retry.
 */
package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import app.data.StepResult
import app.network.ApiSuccess
import app.scheduling.RetryScheduler
import app.util.AppUtils
import kotlinx.coroutines.flow.first
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.notify.GenerationWatchWorker

internal class GenerationWatchCoroutine(private val worker: GenerationWatchWorker) {

    suspend fun run(): ListenableWorker.Result {
        val ctx = worker.applicationContext
        // With no project id there is nothing to watch, so the chain ends here and no further
        // check is scheduled.
        val projectId = worker.inputData.getString("project_id")
            ?: return ListenableWorker.Result.success()
        val title = worker.inputData.getString("title").orEmpty()
        val continuation = worker.inputData.getBoolean("continuation", false)
        var run = worker.inputData.getInt("run", 0)

        // The application context must be EvnelorApp; any other type throws ClassCastException and
        // fails the work.
        val app = ctx as EvnelorApp
        val container = app.container

        // A response that is not ApiSuccess gives a null status, which matches neither DONE nor
        // FAILED, so control goes on to the background update and rescheduling.
        val status = (container.chatRepository.fetchStatus(projectId) as? ApiSuccess<*>)
            ?.value as StepResult?

        if (status?.status == "DONE") {
            // When the app is in the foreground, a finished project gets no notification here and
            // no further check.
            if (AppUtils.isAppInForeground()) return ListenableWorker.Result.success()
            return finish(ctx, app, projectId, title, continuation)
        }
        if (status?.status == "FAILED") return ListenableWorker.Result.success()

        // updateStep runs only in the background; a failed update, or a step that is neither done
        // nor blocked, falls through to rescheduling.
        if (!AppUtils.isAppInForeground()) {
            val updated = container.chatRepository.updateStep(projectId)
            if (updated is ApiSuccess<*>) {
                val step = updated.value as StepResult
                if (step.status == "DONE" || step.done) {
                    return finish(ctx, app, projectId, title, continuation)
                }
                if (step.blocked) return ListenableWorker.Result.success()
            }
        }

        // Poll again in 45 seconds, at most 240 times.
        if (run < 240) {
            // The next worker reads the incremented value; a chain started at 0 schedules from
            // runs 0 to 239, so 240 × 45 s = 10,800 s, three hours of polling, after which the run
            // that reads 240 ends the chain.
            run++
            RetryScheduler.schedule(
                ctx,
                projectId,
                title,
                continuation,
                run,
                45L,
            )
        }
        return ListenableWorker.Result.success()
    }

    private suspend fun finish(
        ctx: Context,
        app: EvnelorApp,
        projectId: String,
        title: String,
        continuation: Boolean,
    ): ListenableWorker.Result {
        // first() takes the current settings value and stops collecting, so this suspends only
        // until the store emits once.
        val settings = app.container.dataStore.exportResultFlow.first()
        if (settings.notify) {
            NotificationHelper.showDocumentReady(ctx, projectId, title, continuation)
        }
        return ListenableWorker.Result.success()
    }
}
