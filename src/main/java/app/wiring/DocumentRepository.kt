package app.wiring

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The dashboard's document source (AppContainer.repository()): the .docx picked for import, which
 * the import screen takes over.
 */
class DocumentRepository {
    // The file picked on the dashboard; the import screen reads it and sets it back to null.
    val pickedDocument = MutableStateFlow<Uri?>(null)

    suspend fun importDocument(uri: Uri) {
        pickedDocument.value = uri
    }
}
