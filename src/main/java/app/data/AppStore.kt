package app.data

/**
 * Small synchronous key-value store read by plain string keys (guest profile, last draft, cookies).
 */
interface AppStore {
    fun getString(key: String): String?

    /** A null value removes the key. */
    fun put(key: String, value: String?)

    fun remove(vararg keys: String)
}
