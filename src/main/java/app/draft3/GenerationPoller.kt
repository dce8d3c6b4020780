/*
 * Polls a project's generation for one id until a final outcome is reached. Each pass first calls
 * updateStep; a usable result, either a success value or an error body that decodes as a
 * StepResult, is passed to onUpdate and checked for final statuses, busy back-off or progress.
 * Otherwise fetchStatus is tried as a fallback, followed by a 1200 ms wait. Progress means a rise
 * in the highest stage index or progress value seen so far. After maxRetries passes in a row with
 * no rise, polling returns Paused. The settings are stored as Any? fields and cast back to their
 * real types at the start of pollUntilDone.
 */
package app.draft3

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.ensureActive
import app.network.ApiError
import app.network.JsonSupport
import app.network.ApiSuccess
import app.data.ProjectApi
import app.data.StepResult

/** Polls one project's generation until it settles, with the settings below. */
class GenerationPoller {
    // The poller's settings: project API, stall limit, delay function, clock.
    @JvmField val source: Any?
    @JvmField val maxRetries: Int
    /**
     * Stored untyped; pollUntilDone casts it back to a suspend (Long) -> Unit before use.
     */
    @JvmField val delay: Any?
    @JvmField val clock: Any?

    constructor(projects: ProjectApi) {
        // This uses the coroutine delay, so cancelling the polling coroutine also ends a wait.
        val wait: suspend (Long) -> Unit = { ms -> kotlinx.coroutines.delay(ms) }
        val now: () -> Long = { System.currentTimeMillis() }
        source = projects
        // Eight passes in a row without progress end polling as Paused.
        maxRetries = 8
        delay = wait
        clock = now
    }

    companion object {
        @JvmStatic
        fun TrackProgress(highestStage: IntRef, highestProgress: IntRef, step: StepResult?): Boolean {
            var progressed = false
            if (step == null) return false
            val stage = step.stageIndex
            if (stage != null && stage > highestStage.element) {
                highestStage.element = stage
                progressed = true
            }
            val progress = step.progress
            if (progress != null && progress > highestProgress.element) {
                highestProgress.element = progress
                progressed = true
            }
            return progressed
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun pollUntilDone(
        id: String,
        onUpdate: (StepResult) -> Unit
    ): PollOutcome {
        val now = clock as () -> Long
        val wait = delay as suspend (Long) -> Unit
        var stalls = 0
        val highestStage = IntRef()
        // Both marks start at -1, so a first report of stage 0 or progress 0 already counts as
        // progress.
        highestStage.element = -1
        val highestProgress = IntRef()
        highestProgress.element = -1
        // Shortest slow (over 3 s) status response seen so far, passed along with each request.
        var latencyHintMs = 0L

        while (true) {
            // This throws CancellationException when the coroutine has been cancelled, and it is
            // checked once per pass.
            coroutineContext.ensureActive()
            val startTime = now()
            val res = (source as ProjectApi).updateStep(id, latencyHintMs)
            // On failure the error body is decoded instead, because an error response can still
            // carry a step result.
            var next = (res as? ApiSuccess)?.value as StepResult?
            val error = res as? ApiError
            if (next == null) {
                val body = error?.data
                next = if (body != null) {
                    // A body that does not decode becomes null, which sends this pass to the
                    // fallback request.
                    runCatching { JsonSupport.defaultJson.decodeFromJsonElement(StepResult.serializer(), body) }.getOrNull()
                } else {
                    null
                }
            }
            // An error with code 0 is treated like a missing response and goes to the fallback request.
            if (next != null && (error == null || error.status != 0)) {
                // A 401 whose body decoded still returns Paused before onUpdate sees it.
                if (error != null && error.status == 401) return PollOutcome.Paused
                onUpdate.invoke(next)
                // blocked is checked before any status, so a blocked step returns Blocked even
                // when it is also marked done.
                if (next.blocked) return PollOutcome.Blocked
                if (next.status == "DONE" || next.done) return PollOutcome.Done
                if (next.status == "PAUSED") return PollOutcome.Paused
                if (next.status == "FAILED") return PollOutcome.Failed
                // A busy reply waits retryAfterMs, or 1000 ms if absent, clamped to 400–5000 ms;
                // for example, 8000 becomes 5000. Busy passes leave the stall count unchanged.
                if (next.busy || next.code == "GENERATION_BUSY") {
                    val waitMs = next.retryAfterMs ?: 1000L
                    wait(waitMs.coerceIn(400L, 5000L))
                } else {
                    val progressed = TrackProgress(highestStage, highestProgress, next)
                    if (progressed) stalls = 0 else stalls++
                    if (stalls >= maxRetries) return PollOutcome.Paused
                    wait(400L)
                }
                continue
            }

            // This measures the failed updateStep call; only calls slower than 3000 ms change the
            // hint.
            val elapsed = now() - startTime
            if (elapsed > 3000L) {
                // Example: with the hint at 0, an elapsed time of 4200 sets it to 4200; a later
                // 3500 lowers it to 3500; a later 5000 keeps 3500.
                latencyHintMs = if (latencyHintMs > 0L) minOf(latencyHintMs, elapsed) else elapsed
            }
            val fallback = (source as ProjectApi).fetchStatus(id)
            val step = (fallback as? ApiSuccess)?.value as StepResult?
            val status = step?.status
            // The fallback checks only DONE and FAILED, so a PAUSED status here counts as a stall.
            if (status == "DONE") return PollOutcome.Done
            if (status == "FAILED") return PollOutcome.Failed
            if (step != null) onUpdate.invoke(step)
            // A failed fallback gives a null step, which counts as a stall.
            val progressed = TrackProgress(highestStage, highestProgress, step)
            if (progressed) stalls = 0 else stalls++
            if (stalls >= maxRetries) return PollOutcome.Paused
            // The fallback path waits 1200 ms, three times the 400 ms used after a normal update.
            wait(1200L)
        }
    }
}
