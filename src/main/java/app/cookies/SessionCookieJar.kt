package app.cookies

import app.data.AppStore
import app.data.SessionStore
import app.network.JsonSupport
import app.network.StoredCookie
import kotlinx.serialization.KSerializer
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp cookie jar for the API host, persisted as JSON in the [AppStore], so the session survives
 * restarts. It is also the [SessionStore]: a session is an unexpired "ms_user" cookie.
 */
class SessionCookieJar(
    private val store: AppStore,
    private val host: String,
    val lock: Any,
    private val serializer: KSerializer<List<StoredCookie>>,
) : CookieJar, SessionStore {

    fun cookies(): List<StoredCookie> = synchronized(lock) {
        val raw = store.getString(KEY) ?: return emptyList()
        runCatching { JsonSupport.defaultJson.decodeFromString(serializer, raw) }.getOrDefault(emptyList())
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (url.host != host || cookies.isEmpty()) return
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // A new cookie replaces the stored one of the same name; an expired one just removes it.
            val kept = cookies().filter { old -> cookies.none { it.name == old.name } && old.expiresAt > now }
            val added = cookies.filter { it.expiresAt > now }.map {
                StoredCookie(it.name, it.value, it.expiresAt, it.domain, it.path, it.secure, it.httpOnly, it.hostOnly)
            }
            store.put(KEY, JsonSupport.defaultJson.encodeToString(serializer, kept + added))
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        if (url.host != host) return emptyList()
        val now = System.currentTimeMillis()
        return cookies().filter { it.expiresAt > now }.map { stored ->
            Cookie.Builder().name(stored.name).value(stored.value).expiresAt(stored.expiresAt).path(stored.path)
                .apply { if (stored.hostOnly) hostOnlyDomain(stored.domain) else domain(stored.domain) }
                .apply { if (stored.secure) secure() }
                .apply { if (stored.httpOnly) httpOnly() }
                .build()
        }.filter { it.matches(url) }
    }

    override fun hasSession(): Boolean = synchronized(lock) {
        // A cookie whose expiresAt equals the current millisecond already counts as expired.
        cookies().any { it.name == "ms_user" && it.expiresAt > System.currentTimeMillis() }
    }

    override fun clear() {
        synchronized(lock) { store.remove(KEY) }
    }

    private companion object {
        const val KEY = "session_cookies"
    }
}
