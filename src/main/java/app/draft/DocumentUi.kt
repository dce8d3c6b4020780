/*
 * Holds one snapshot of the draft document screen: loading and error state, the fetched document
 * with its sections, abstrak and bibliography, generation progress and pause flags, download
 * results, the selection and a message.
 */
package app.draft

import app.data.DocumentResponse
import java.io.File

data class DocumentUi(

    val loading: Boolean,

    val error: String?,

    val doc: DocumentResponse?,

    val sections: List<DocSectionView>,

    val abstrak: ParsedSection?,

    val bibliography: ParsedSection?,

    val generating: Boolean,

    val generatingProgress: Int,

    val generatingMessage: String?,

    val generationPaused: Boolean,

    val continueBusy: Boolean,

    val downloading: String?,

    val downloaded: File?,

    val downloadedMime: String?,

    val selected: SelectedUnit?,

    val sigma: SigmaUi,

    val message: String?
)
