/*
 * Immutable snapshot of a multi-step generation form: the step, title and cover inputs with their
 * validation errors, the page count, submission and top-up flags, and the title-check dialog's
 * loading, remaining count and analysis result.
 */
package app.draft3

import app.data.GenerateSettings
import app.data.TitleAnalysis as LastResult

data class GenerateState(
    val step: Int,
    val type: String,
    val title: String,
    val titleError: String?,
    val cover: Map<String, String>,
    val fieldErrors: Map<String, String>,
    val settings: GenerateSettings,
    val pages: Int,
    val submitting: Boolean,
    val submitError: String?,
    val needsTopUp: Boolean,
    val outlineLoading: Boolean,
    val checkOpen: Boolean,
    val checkLoading: Boolean,
    val checkRemaining: Int?,
    val checkUnlimited: Boolean,
    val analysis: LastResult?,
    val checkError: String?
)
