package app.data

/**
 * One input of a cover-data form (see ThesisProfiles). The generate screen shows only fields
 * with [showInRow] set, all as required, and puts two neighbouring [halfWidth] fields on one
 * row.
 */
data class FieldSpec(
    val key: String,
    val label: String,
    val placeholder: String,
    val hint: String? = null,
    val showInRow: Boolean = false,
    val halfWidth: Boolean = false,
    val type: FieldType = FieldType.Text,
    // Null means no length cut.
    val maxLength: Int? = null,
)
