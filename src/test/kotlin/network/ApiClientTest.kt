/*
 * Runs ApiClient against the test backend, and a SessionCookieJar on its own. Failed calls come
 * back as ApiError values rather than thrown exceptions. Each one carries the HTTP status, a code,
 * a message and, for rate limits, the seconds to wait. A call that gets no response maps to status
 * 0 with "NETWORK", and a body that can't be decoded maps to "DECODE" with the real status. The
 * jar reports a session only while an unexpired ms_user cookie for the API host is stored.
 */
package network

import app.cookies.SessionCookieJar
import app.data.AppStore
import app.data.MeResponse
import app.data.OkResponse
import app.network.ApiClient
import app.network.ApiError
import app.network.StoredCookie
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppTest

/** ApiClient's error mapping and the cookie jar's session rule. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest : AppTest() {
    /**
     * Returns the client's result as is, so callers cast it to ApiError when a failure is
     * expected.
     */
    private fun login(client: ApiClient, email: String) = runBlocking {
        client.post("/api/auth/login", JsonObject(mapOf("email" to JsonPrimitive(email))), OkResponse.serializer())
    }

    @Test
    fun errorsCarryTheServersMessageCodeAndRetryAfter() {
        val client = app.container.api
        val bad = login(client, "not-an-email") as ApiError
        assertEquals(400, bad.status)
        assertEquals("INVALID_EMAIL", bad.code)
        assertTrue(bad.message.isNotBlank())
        // The first login with a valid address succeeds. Repeating it at once trips the backend's
        // rate limit, giving a 429 with a retry-after of 1 to 60 seconds.
        login(client, "api-retry@example.com")
        val tooSoon = login(client, "api-retry@example.com") as ApiError
        assertEquals(429, tooSoon.status)
        assertTrue(tooSoon.retryAfterSeconds!! in 1..60)
    }

    @Test
    fun unreachableServerAndUndecodableBodyAreTheirOwnErrors() = runBlocking {
        // Port 1 on loopback refuses the connection. The finally block restores the backend
        // address, so later requests are not left pointing at it.
        System.setProperty("evnelor.apiBaseUrl", "https://127.0.0.1:1")
        val offline = try {
            ApiClient(OkHttpClient()).get("/api/auth/me", MeResponse.serializer())
        } finally {
            support.Backend.use()
        }
        // Status is 0 because no HTTP response arrived.
        assertEquals(0, (offline as ApiError).status)
        assertEquals("NETWORK", offline.code)
        // /me answers an object; a list of strings can't be read from it.
        val decode = app.container.api.get("/api/auth/me", ListSerializer(String.serializer())) as ApiError
        // The request itself succeeded, so the error keeps the 200 status.
        assertEquals("DECODE", decode.code)
        assertEquals(200, decode.status)
    }

    @Test
    fun sessionIsAnUnexpiredMsUserCookieOfTheApiHost() {
        // Like remove, putting null deletes the key.
        val store = object : AppStore {
            val map = HashMap<String, String>()
            override fun getString(key: String) = map[key]
            override fun put(key: String, value: String?) {
                if (value == null) map.remove(key) else map[key] = value
            }
            override fun remove(vararg keys: String) = keys.forEach { map.remove(it) }
        }
        val jar = SessionCookieJar(store, "127.0.0.1", Any(), ListSerializer(StoredCookie.serializer()))
        val api = "https://127.0.0.1/api/auth/login".toHttpUrl()
        val other = "https://other.example/".toHttpUrl()
        // An ms_user cookie from another host does not count as a session.
        jar.saveFromResponse(other, listOf(Cookie.parse(other, "ms_user=x; Max-Age=600")!!))
        assertFalse(jar.hasSession())
        jar.saveFromResponse(api, listOf(Cookie.parse(api, "ms_user=abc; Path=/; Max-Age=600")!!))
        assertTrue(jar.hasSession())
        // Path=/ makes the cookie apply to any path on the API host.
        assertEquals(listOf("abc"), jar.loadForRequest("https://127.0.0.1/api/x".toHttpUrl()).map { it.value })
        // An expired ms_user cookie (as a logout sends) ends the session.
        jar.saveFromResponse(api, listOf(Cookie.parse(api, "ms_user=; Path=/; Max-Age=0")!!))
        assertFalse(jar.hasSession())
    }
}
