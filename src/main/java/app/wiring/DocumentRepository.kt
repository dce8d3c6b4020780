package app.wiring

import android.net.Uri
import app.data.DocumentStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** One recent project as the dashboard's cards show it. */
data class RecentDocument(val id: String, val title: String, val type: String, val status: DocumentStatus)

data class RecentDocuments(val documents: List<RecentDocument> = emptyList())

/**
 * The dashboard's document source (AppContainer.repository()): the recent projects it lists and
 * the .docx picked for import, which the import screen takes over.
 */
class DocumentRepository {
    val stateFlow = MutableStateFlow(RecentDocuments())

    // The file picked on the dashboard; the import screen reads it and sets it back to null.
    val pickedDocument = MutableStateFlow<Uri?>(null)

    suspend fun importDocument(uri: Uri) {
        pickedDocument.value = uri
    }
}
