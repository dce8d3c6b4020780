package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shared shapes (from ThemeSpecs.java, whose obfuscated shape calls Kotlin rewrites here). Both
 * are created once and shared by every caller.
 */
object ThemeSpecs {
    // Fully rounded ends: the pill of badges, chips, bars and toggles.
    val defaultSpec = RoundedCornerShape(50)
    val sharedSpec16 = RoundedCornerShape(16.dp)
}

// The names callers use for the two shapes.
val PillShape: RoundedCornerShape get() = ThemeSpecs.defaultSpec
@get:JvmName("getPillShapeAlias")
val pillShape: RoundedCornerShape get() = ThemeSpecs.defaultSpec
val CardShape: RoundedCornerShape get() = ThemeSpecs.sharedSpec16

object MsShapes {
    val pill: RoundedCornerShape get() = ThemeSpecs.defaultSpec
}
