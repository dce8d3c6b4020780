/*
 * Holds one slide's optional icon and its eyebrow, title, soft and body text.
 */
package app.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

data class Slide(
    val icon: ImageVector?,
    val eyebrow: String,
    val title: String,
    val soft: String,
    val body: String,
)
