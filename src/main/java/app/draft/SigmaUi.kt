package app.draft

import app.data.SigmaStatus
import app.data.SigmaSuggestion

/**
 * The Sigma AI part of [DocumentUi] (DocumentUi.sigma); the view model's `assistant` fields are
 * merged into it. [busy] covers both a running revision and a running question; [attempt] is the
 * stored retry count (capped at 5) and [action] the last revision action, which a retry repeats.
 */
data class SigmaUi(
    val status: SigmaStatus? = null,
    val notFound: Boolean = false,
    val error: String? = null,
    val busy: Boolean = false,
    val attempt: Int = 0,
    val action: String? = null,
    val instruction: String = "",
    val question: String = "",
    val answers: List<Pair<String, String>> = emptyList(),
    val suggestion: SigmaSuggestion? = null,
)
