package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The document-type icon (the dashboard's docTypeIcon) under the generator's name. */
fun documentTypeIcon(type: String): ImageVector = when (type) {
    "S2" -> AppIcons.Thesis
    "S3" -> AppIcons.Dissertation
    "MAKALAH" -> AppIcons.Paper
    "ARTIKEL" -> AppIcons.Article
    else -> AppIcons.Document
}
