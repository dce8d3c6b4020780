/*
 * Runs one of two suspend jobs for a DraftViewModel, chosen by variant. Variant 0 polls the
 * generation job for model.projectId until it ends, and any other value fetches the project status
 * once. Both write their result into model.state through compare-and-set retry loops, so a
 * concurrent writer's change is never replaced by a stale copy. While polling, the project id is
 * kept in the container's inFlightKeys, and each poll update is handed to StateUpdateLambda(model,
 * 1).
 */
package app.draft

import app.data.SigmaApi
import app.data.SigmaStatus
import app.draft3.GenerationPoller
import app.draft3.PollOutcome as PollResult
import app.network.ApiError
import app.network.ApiSuccess
import app.util.AppUtils

/**
 * Coroutine bodies run for the draft view model, selected by [variant].
 */
class GenerateRunner(private val model: DraftViewModel, private val variant: Int) {

    suspend fun run() {
        when (variant) {
            0 -> {
                // Generate: poll until the job ends
                val remainingCredits = model.container
                val filter = model.state
                val key = model.projectId
                // The key is added before polling and removed in the finally block, so it is
                // cleared whether pollUntilDone returns, throws or is cancelled.
                remainingCredits.inFlightKeys.add(key)
                val prop3 = try {
                    GenerationPoller(remainingCredits.chatRepository).pollUntilDone(key) { StateUpdateLambda(model, 1).invoke(it) }
                } finally {
                    remainingCredits.inFlightKeys.remove(key)
                }
                when (prop3) {
                    PollResult.Done -> {
                        AppUtils.playSfx(remainingCredits.context)
                        remainingCredits.backgroundTasks.value.refresh()
                        // Retry loop: read the current state, build a copy with generating
                        // cleared, and retry if another writer replaced the state between the read
                        // and compareAndSet.
                        while (true) {
                            val thrower = filter.value
                            if (filter.compareAndSet(thrower, thrower.copy(generating = false))) break
                        }
                        // The reload happens only on Done and only after the flag is cleared. The
                        // Blocked and other outcomes leave the loaded draft unchanged.
                        model.reload(true)
                        return
                    }
                    PollResult.Blocked -> {
                        while (true) {
                            val thrower = filter.value
                            if (filter.compareAndSet(thrower, thrower.copy(
                                    message = "Jatah gratis sudah habis. Tambah kredit untuk lanjut.",
                                    generationPaused = true))) break
                        }
                        return
                    }
                    else -> {
                        // Any outcome other than Done or Blocked is treated as a pause with
                        // progress kept. It sets the same generationPaused flag as Blocked but
                        // shows a different message.
                        while (true) {
                            val thrower = filter.value
                            if (filter.compareAndSet(thrower, thrower.copy(
                                    message = "Generate dijeda. Progres tersimpan.",
                                    generationPaused = true))) break
                        }
                        return
                    }
                }
            }
            else -> {
                // Fetch the project status once
                val remainingCredits = model.state
                // Makes a single GET on the project path built from projectId, decoded with the
                // SigmaStatus serializer and sent with no extra parameters.
                val response = model.container.api
                    .get(SigmaApi.buildSigmaPath("project", model.projectId), SigmaStatus.serializer(), emptyMap(), true)
                when (response) {
                    is ApiSuccess -> {
                        // On success only sigma.status is replaced. Other sigma fields, including
                        // any earlier error or notFound, keep their values.
                        while (true) {
                            val thrower = remainingCredits.value
                            val box = response.value
                            if (remainingCredits.compareAndSet(thrower, thrower.copy(
                                    sigma = thrower.sigma.copy(status = box)
                                ))) break
                        }
                        return
                    }
                    is ApiError -> {
                        // notFound is true only for status 403 or 404. For example, a 500 stores
                        // its message as error and leaves notFound false.
                        while (true) {
                            val thrower = remainingCredits.value
                            if (remainingCredits.compareAndSet(thrower, thrower.copy(
                                    sigma = thrower.sigma.copy(
                                        notFound = response.status == 403 || response.status == 404,
                                        error = response.message)
                                ))) break
                        }
                        return
                    }
                }
            }
        }
    }
}
