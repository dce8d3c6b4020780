package app.draft

/**
 * Pairs a section id and label with that section's parsed blocks.
 */
data class DocSectionView(val id: String, val label: String, val parsed: ParsedSection)
