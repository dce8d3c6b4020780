/*
 * Sends one POST built from the GenerateState snapshot and folds the reply into the view model's
 * state flow. invoke builds a fresh instance through create and starts invokeSuspend. On first
 * entry that sets label to 1, posts, and returns COROUTINE_SUSPENDED if the client suspends; on
 * resume the reply arrives as result. Either branch then retries a compareAndSet loop on
 * vm.stateFlow, so a concurrent edit is re-read rather than lost, and returns Unit.
 */
package app.draft3

import app.data.MakalahOutline
import app.data.TitleQualityResult
import app.network.ApiError
import app.network.ApiResult
import app.network.ApiSuccess
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// kind 0 asks the server to rate the title; any other kind asks for a suggested outline.
internal class DraftFetchCoroutine(
    val viewModel: MakalahViewModel,
    val snapshot: GenerateState,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion),
    (Any?, Any?) -> Any? {
    var label = 0

    override fun invoke(
        scope: Any?,
        completion: Any?,
    ): Any? =
        when (kind) {
            // Both kinds start the same way; the branch on kind only matters later, in
            // invokeSuspend.
            0 -> (create(completion as Continuation<Any?>?, scope as CoroutineScope) as DraftFetchCoroutine).invokeSuspend(Unit)
            else -> (create(completion as Continuation<Any?>?, scope as CoroutineScope) as DraftFetchCoroutine).invokeSuspend(Unit)
        }

    override fun create(
        completion: Continuation<Any?>?,
        value: Any?,
    ): Continuation<Any?> = DraftFetchCoroutine(viewModel, snapshot, completion, if (kind == 0) 0 else 1)

    override fun invokeSuspend(result: Any?): Any? {
        val vm = viewModel
        val snapshot = snapshot
        when (kind) {
            0 -> {
                val state = label
                val response: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    response = result
                } else {
                    val holder = vm.container.authRepository
                    val title = snapshot.title
                    val type = snapshot.type
                    label = 1
                    val client = holder.client
                    val map = LinkedHashMap<String, JsonElement>()
                    // The title is trimmed before sending, so a title padded with spaces goes out
                    // without them; documentType is sent unchanged.
                    map.put("title", JsonPrimitive(title.trim()))
                    map.put("documentType", JsonPrimitive(type))
                    response =
                        client.post(
                            "/api/title-quality",
                            JsonObject(map),
                            TitleQualityResult.serializer(),
                            true,
                            this,
                        )
                    // Returning here leaves label at 1, so the resumed call takes the reply from
                    // result instead of posting again.
                    if (response == CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
                }
                val apiResult = response as ApiResult
                val flow = vm.stateFlow
                // current is re-read on each pass; if another writer replaced the state meanwhile,
                // compareAndSet fails and the update is rebuilt on the newer value.
                while (true) {
                    val current = flow.value
                    val updated: GenerateState
                    // On success, checkLoading is cleared and the remaining count, the unlimited
                    // flag and the analysis are taken from the server.
                    if (apiResult is ApiSuccess) {
                        val quality = apiResult.value as TitleQualityResult
                        updated =
                            current.copy(
                                checkLoading = false,
                                checkRemaining = quality.remaining,
                                checkUnlimited = quality.unlimited,
                                analysis = quality.analysis,
                            )
                    } else if (apiResult is ApiError) {
                        updated =
                            current.copy(
                                checkLoading = false,
                                checkRemaining =
                                    if (apiResult.code == "TITLE_QUALITY_LIMIT") {
                                        0
                                    } else {
                                        current.checkRemaining
                                    },
                                checkError = apiResult.message,
                            )
                    } else {
                        // The result is expected to be ApiSuccess or ApiError; anything else
                        // throws here.
                        throw db.a_2()
                    }
                    if (flow.compareAndSet(current, updated)) break
                }
                return Unit
            }
            else -> {
                val state = label
                val response: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    response = result
                } else {
                    val projectApi = vm.container.chatRepository
                    val title = snapshot.title
                    // The course name comes from the cover map and may be absent.
                    val s = snapshot.cover["mataKuliah"] as String?
                    label = 1
                    val client = projectApi.client
                    val map = LinkedHashMap<String, JsonElement>()
                    map.put("title", JsonPrimitive(title.trim()))
                    // A blank or missing course name is left out of the body; any other is trimmed
                    // and cut to 160 characters, so a 200-character name sends only its first 160.
                    if (s != null && s.isNotBlank()) {
                        map.put("mataKuliah", JsonPrimitive(s.trim().take(160)))
                    }
                    response =
                        client.post(
                            "/api/makalah/outline",
                            JsonObject(map),
                            MakalahOutline.serializer(),
                            true,
                            this,
                        )
                    if (response == CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
                }
                val apiResult = response as ApiResult
                val flow = vm.stateFlow
                while (true) {
                    val current = flow.value
                    // An ApiError gives null here.
                    val outline = (apiResult as? ApiSuccess)?.value as MakalahOutline?
                    val updated: GenerateState
                    // A successful reply with an empty problemStatement is handled like a failure.
                    // The server message is used when the result is an ApiError; otherwise a fixed
                    // Indonesian fallback text is shown.
                    if (outline == null || outline.problemStatement.isEmpty()) {
                        val error = apiResult as? ApiError
                        val message = error?.message ?: "Kerangka belum dapat disarankan. Tulis manual dulu ya."
                        updated = current.copy(submitError = message, outlineLoading = false)
                    } else {
                        // Lists are joined one item per line, so the list A, B becomes two lines,
                        // the one-per-line form that validateOutline counts.
                        val problems = outline.problemStatement.joinToString("\n")
                        val discussion = outline.discussion.joinToString("\n")
                        updated =
                            current.copy(
                                settings = current.settings.copy(rumusanMasalah = problems, pembahasan = discussion),
                                outlineLoading = false,
                            )
                    }
                    if (flow.compareAndSet(current, updated)) break
                }
                return Unit
            }
        }
    }
}
