package app.auth2

/**
 * What one Google sign-in attempt gives: [Token], [Failed] (Failed.kt) or [Cancelled].
 */
sealed interface AuthResult

/** The user dismissed the account sheet; it carries no error text. */
data object Cancelled : AuthResult
