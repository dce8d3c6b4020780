package app.icons

import androidx.compose.ui.graphics.vector.ImageVector
import app.dashboard.docTypeIcon

/** The document-type icon (the dashboard's docTypeIcon) under the generator's name. */
fun documentTypeIcon(type: String): ImageVector = docTypeIcon(type)
