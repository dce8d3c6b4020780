/*
 * Runs one of three coroutine bodies, chosen by resumeMode. Mode 0 collects one flow from an array
 * into a shared channel and tags each value with that flow's index. A shared countdown lets the
 * last collector to finish close the channel. Mode 1 and the remaining modes each send a selected
 * text to the repository's askQuestion and then fold the reply into the view model's state flow.
 * The fields mean different things depending on which constructor stored them, so each run method
 * casts them back to the types it expects.
 */
package app.flow

import androidx.lifecycle.ViewModel
import app.data.SigmaSuggestion
import app.data.SigmaUnit
import app.draft2.DraftUi
import app.draft.DraftViewModel
import app.draft.DocumentUi
import app.draft.SelectedUnit
import app.project.SessionViewModel
import app.network.ApiError
import app.network.ApiSuccess
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

/**
 * Coroutine body that collects one of several flows into a shared channel (mode 0),
 * or asks Sigma AI for a revision of a project unit (mode 1) or a draft (other).
 */
class DraftUpdateTask : suspend (CoroutineScope) -> Unit {

    /**
     * Holds the view model in the request modes and the array of flows in mode 0.
     */
    val args: Any?
    val key: Serializable
    /**
     * Holds the SelectedUnit in the request modes and the SendChannel in mode 0.
     */
    val state: Any?
    val count: Int
    val resumeMode: Int

    /**
     * Used for the request modes: resumeMode 1 runs the project request, and any value other than
     * 0 or 1 runs the draft request.
     */
    constructor(args: ViewModel, key: String, state: SelectedUnit, count: Int, resumeMode: Int) {
        this.resumeMode = resumeMode
        this.args = args
        this.key = key
        this.state = state
        this.count = count
    }

    /**
     * Used for mode 0. The counter fits the Serializable key field because AtomicInteger is a
     * Number.
     */
    constructor(
        flows: Array<Flow<Any?>>,
        index: Int,
        remaining: AtomicInteger,
        channel: SendChannel<IndexedValue<Any?>>,
    ) {
        resumeMode = 0
        args = flows
        count = index
        key = remaining
        state = channel
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (resumeMode) {
            0 -> runParallel()
            1 -> runProject()
            else -> runDraft()
        }
    }

    /**
     * The counter must start at the number of flows that share the channel. With three flows, the
     * third decrement reaches 0 and closes the channel, whether the flows finish or fail in any
     * order.
     */
    private suspend fun runParallel() {
        val remaining = key as AtomicInteger
        val channel = state as SendChannel<IndexedValue<Any?>>
        try {
            val tasks = args as Array<Flow<Any?>>
            val index = count
            val flow = tasks[index]
            flow.collect(IndexedFlowCollector(channel, index))
        } catch (err: Throwable) {
            // A failed collector still counts itself down before rethrowing, so the channel closes
            // once the others end.
            if (remaining.decrementAndGet() == 0) {
                channel.close(null)
            }
            throw err
        }
        // The last collector to finish closes the channel.
        if (remaining.decrementAndGet() == 0) {
            channel.close(null)
        }
    }

    private suspend fun runDraft() {
        val vm = args as DraftViewModel
        val flowState = vm.state
        // The request suspends before any state is read for the update. A blank token is sent as
        // null. This mode requires sectionsOrNull() to be non-null, because the !! throws
        // otherwise.
        val apiResult = vm.repository.api.askQuestion(
            context = "draft",
            filename = vm.draftId,
            selectedText = key as String,
            focus = (state as SelectedUnit).sectionId,
            units = vm.sectionsOrNull()!!,
            token = (flowState.value as DraftUi).sigma.token.takeUnless { it.isBlank() },
            max = count,
        )
        // Each pass re-reads the state and retries if compareAndSet fails. This keeps concurrent
        // changes to other fields from being overwritten by a stale copy.
        while (true) {
            val current = flowState.value as DraftUi
            val next = when (apiResult) {
                is ApiSuccess -> {
                    val s = apiResult.value as SigmaSuggestion
                    // The message is null only when the reply is neither refused nor nochange; in
                    // that case the suggestion is kept. Otherwise the suggestion is cleared and
                    // the message shown, with the refused or nochange default text used when
                    // s.message is null.
                    val message = if (s.refused) s.message ?: "Sigma AI tidak dapat merevisi bagian ini."
                    else if (s.nochange) s.message ?: "Tidak ada perubahan yang perlu dibuat."
                    else null
                    // Only loading, suggestion and error change, and every other field is carried
                    // over.
                    current.copy(
                        sigma = current.sigma.copy(
                            loading = false,
                            suggestion = s.takeIf { message == null },
                            error = message,
                        ),
                    )
                }
                is ApiError -> current.copy(
                    sigma = current.sigma.copy(
                        loading = false,
                        error = apiResult.message,
                    ),
                )
            }
            if (flowState.compareAndSet(current, next)) return
        }
    }

    private suspend fun runProject() {
        val vm = args as SessionViewModel
        val flowState = vm.state
        // This mode sends only the selected unit, and max is capped at 5: a count of 8 sends 5,
        // while 3 sends 3.
        val apiResult = vm.repository.api.askQuestion(
            context = "project",
            filename = vm.projectId,
            selectedText = key as String,
            focus = (state as SelectedUnit).sectionId,
            units = (listOf(
                SigmaUnit(
                    id = (state as SelectedUnit).blockIndex,
                    sidx = (state as SelectedUnit).itemIndex,
                    text = (state as SelectedUnit).text,
                    label = (state as SelectedUnit).hint,
                ),
            )),
            token = (flowState.value as DocumentUi).sigma.token.takeUnless { it.isBlank() },
            max = count.coerceAtMost(5),
        )
        while (true) {
            val current = flowState.value as DocumentUi
            val next = when (apiResult) {
                is ApiSuccess -> {
                    val s = apiResult.value as SigmaSuggestion
                    val msg = s.message
                    // For example, refused with a null message yields the default text, drops the
                    // suggestion and sets error. With neither flag set, message is null and the
                    // suggestion is kept.
                    val message = if (s.refused) msg ?: "Sigma AI tidak dapat merevisi bagian ini."
                    else if (s.nochange) msg ?: "Tidak ada perubahan yang perlu dibuat."
                    else null
                    // The selection's range takes the reply's range when one is given and keeps
                    // the old range otherwise. A null selection stays null.
                    current.copy(
                        sigma = current.sigma.copy(
                            selection = current.sigma.selection?.let { it.copy(range = s.range ?: it.range) },
                            loading = false,
                            suggestion = s.takeIf { message == null },
                            error = message,
                        ),
                    )
                }
                is ApiError -> current.copy(
                    sigma = current.sigma.copy(
                        loading = false,
                        error = apiResult.message,
                    ),
                )
            }
            if (flowState.compareAndSet(current, next)) return
        }
    }
}
