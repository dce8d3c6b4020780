package app.info

/**
 * Five required string fields with no defaults; equality and copy() come from the data class.
 */
data class Info(
    val value: String, val title: String, val level: String,
    val tagline: String, val includes: String,
) {
    // The badges read the display name as label.
    val label: String get() = title
}
