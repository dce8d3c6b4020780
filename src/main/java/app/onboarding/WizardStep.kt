package app.onboarding

/**
 * Pairs a step title with its soft line; `steps` holds four of them.
 */
data class WizardStep(
    val title: String,
    val soft: String,
)
