package app.auth2

import android.util.Patterns

/** Email check run before any login request is sent. */
object EmailValidator {
    fun isValid(email: String): Boolean =
        email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
