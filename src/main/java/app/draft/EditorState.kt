package app.draft

import java.io.File

/**
 * The download sheet's state (PaymentContent's mode other than 0): the format being exported, and
 * the exported file with its MIME type once it is ready.
 */
data class EditorState(
    val exportingFormat: String? = null,
    val exportedFile: File? = null,
    val exportedMimeType: String? = null,
)
