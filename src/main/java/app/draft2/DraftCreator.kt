/*
 * Builds the draft body on Dispatchers.Default, posts it to /api/drafts within the given scope,
 * then either passes the new draft's id to onCreated or writes a message into error. The body is
 * built only inside the coroutine, so state values are read when it runs rather than at call time.
 * loading is only ever set back to false here, after either outcome.
 */
package app.draft2

import androidx.compose.runtime.MutableState
import app.data.DocBlock
import app.network.ApiError
import app.network.ApiSuccess
import app.network.JsonSupport.getStringField
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

object DraftCreator {
        /**
         * Kirim draf dokumen ke server, lalu buka draf yang dibuat.
         */
        fun createDraft(
            scope: CoroutineScope,
            container: AppContainer,
            onCreated: (String) -> Unit,
            paragraphs: List<DocBlock>,
            title: MutableState<String>,
            kind: MutableState<String>,
            sourceFormat: MutableState<String>,
            sha256: MutableState<String?>,
            error: MutableState<String?>,
            loading: MutableState<Boolean>,
        ) {
            scope.launch {
                // Body disusun di luar main thread.
                val body = withContext(Dispatchers.Default) {
                    DocumentDraftBuilder.buildDraftBody(paragraphs, title, kind, sourceFormat, sha256)
                }
                when (val result = container.historyRepository.client.post("/api/drafts", body, JsonObject.serializer(), true)) {
                    is ApiSuccess -> {
                        // A success response without a string "id" field is shown as a retry
                        // message instead of calling onCreated.
                        val id = result.value.getStringField("id")
                        if (id != null) {
                            onCreated(id)
                        } else {
                            error.value = "Draf belum dapat dibuka. Coba lagi."
                        }
                    }
                    is ApiError -> error.value = result.message
                }
                // Reached after both the success and the error branch, so loading is cleared
                // whichever way the post ends.
                loading.value = false
            }
        }
}
