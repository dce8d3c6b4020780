/*
 * Applies one of two OkHttp interceptor behaviours chosen by mode.
 */
package app.wiring

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.CallServerInterceptor

class RequestInterceptor(private val mode: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        when (mode) {
            0 -> {
                // header replaces any value the caller already set for these three names rather
                // than adding a second one.
                val request = chain.request().newBuilder()
                    .header("User-Agent", "AcmeAndroid/1.1.0")
                    .header("Accept", "application/json")
                    .header("Accept-Language", "id-ID,id;q=0.9")
                    .build()
                chain.proceed(request)
            }
            // Any other mode performs the network exchange itself instead of proceeding down the chain.
            else -> CallServerInterceptor(false).intercept(chain)
        }
}
