package app.data

/**
 * Where the signed-in session lives (the cookie jar implements it). AccountApi clears it on
 * logout, and the session view model asks it whether a session is stored before fetching the
 * user.
 */
interface SessionStore {
    /** True while a session cookie that has not expired is stored. Reads storage: call off the main thread. */
    fun hasSession(): Boolean

    /** Forgets the stored session. */
    fun clear()
}
