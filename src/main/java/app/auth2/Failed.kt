/*
 * The two AuthResult outcomes: a Google ID token, or a failure message.
 */
package app.auth2

data class Token(val idToken: String) : AuthResult

data class Failed(val message: String) : AuthResult
