/*
 * Builds the app's shared storage and networking objects once for the whole application: one
 * preferences store, a cookie jar tied to the API host, a single OkHttp client, and API wrappers
 * that all sit on that client. Heavier services are built on first use by LazyServiceFactory,
 * which reads context and httpClient back from this container, so their values must not be read
 * until construction has finished.
 */
package app.wiring

import android.content.Context
import app.BuildConfig
import app.data.AppConfig
import app.tasks.BackgroundTasks
import app.cookies.SessionCookieJar
import app.data.AccountApi
import app.data.HttpClientHolder
import app.data.PaymentApi
import app.data.ProjectApi
import app.data.SecondHttpClientHolder
import app.data.SigmaApi
import app.data.ThirdHttpClientHolder
import app.network.ApiClient
import app.network.StoredCookie
import app.prefs.AppPreferences
import app.prefs.AppDataStore
import app.update.UpdateChecker
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import pro.evnelor.app.EvnelorApp
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class AppContainer(app: EvnelorApp) {
    val context: Context = app.applicationContext

    /**
     * Index 0 builds an UpdateChecker from context and httpClient; it is typed Any here and cast
     * back in updateChecker.
     */
    val settings: Lazy<Any> = lazy(LazyServiceFactory(this, 0))

    /**
     * Index 1 parses the bundled fallback config and falls back to a default AppConfig on any
     * failure.
     */
    @Suppress("UNCHECKED_CAST")
    val fallbackConfig: Lazy<AppConfig> = lazy(LazyServiceFactory(this, 1)) as Lazy<AppConfig>

    val inFlightKeys: ConcurrentHashMap.KeySetView<Any, Boolean> = ConcurrentHashMap.newKeySet()

    val dataStore: AppPreferences

    val httpClient: OkHttpClient

    val api: ApiClient
    val repository: AccountApi
    val chatRepository: ProjectApi
    val authRepository: SecondHttpClientHolder
    val notificationRepository: HttpClientHolder
    val paymentRepository: PaymentApi
    val historyRepository: ThirdHttpClientHolder

    init {
        // One store instance is shared by the preferences and the cookie jar.
        val appDataStore = AppDataStore(context, 7)
        dataStore = AppPreferences(context, appDataStore)

        // toHttpUrl throws on a malformed base URL, so a bad API_BASE_URL makes container
        // construction fail.
        val apiHost: String = BuildConfig.API_BASE_URL.toHttpUrl().host
        val cookieJar = SessionCookieJar(
            appDataStore,
            apiHost,
            Any(),
            ListSerializer(StoredCookie.serializer()),
        )

        // The call timeout of 330 s is just above the 320 s read timeout, so it limits the whole
        // exchange. Redirects are not followed, so 3xx responses reach callers unchanged. Mode 0
        // of RequestInterceptor adds fixed headers to every request.
        httpClient = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(320, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .callTimeout(330, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(false)
            .followSslRedirects(false)
            .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024)) // OkHttp needs a size; 10 MiB
            .addInterceptor(RequestInterceptor(0))
            .build()

        // Every wrapper shares this one ApiClient, so they all share the same cookie jar, cache
        // and connection pool; AccountApi also receives the cookie jar directly.
        api = ApiClient(httpClient)
        repository = AccountApi(api, cookieJar)
        chatRepository = ProjectApi(api)
        authRepository = SecondHttpClientHolder(api)
        notificationRepository = HttpClientHolder(api)
        paymentRepository = PaymentApi(api)
        historyRepository = ThirdHttpClientHolder(api)
    }

    /**
     * Property initializers run in textual order, so this Lazy is created after the init block;
     * index 2 yields BackgroundTasks.
     */
    @Suppress("UNCHECKED_CAST")
    val backgroundTasks: Lazy<BackgroundTasks> = lazy(LazyServiceFactory(this, 2)) as Lazy<BackgroundTasks>

    /**
     * Reading this forces settings; the cast holds because index 0 always produces an
     * UpdateChecker.
     */
    val updateChecker: UpdateChecker
        get() = settings.value as UpdateChecker

    /**
     * Built once on first access, reusing the shared ApiClient.
     */
    val sigmaApi: SigmaApi by lazy { SigmaApi(api) }

    // The .docx picked on the dashboard for import.
    private val documentRepository = DocumentRepository()
    /**
     * Returns the same instance on every call.
     */
    fun repository(): DocumentRepository = documentRepository
}
