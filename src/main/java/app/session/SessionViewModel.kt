package app.session

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.data.Announcement
import app.data.AppConfig
import app.data.FeatureAccess
import app.data.PromoState
import app.network.ApiFailure
import app.network.ApiSuccess
import app.BuildConfig
import app.evnelor.ui.ToastHolder
import app.evnelor.ui.ToastTone
import app.prefs.NetworkStatus
import app.theme.ThemeMode
import app.update.DownloadState
import app.update.Failed
import app.update.UpdateAvailable
import app.wiring.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.evnelor.app.core.update.UpdateWorker

class SessionViewModel(private val container: AppContainer) : ViewModel() {
    /**
     * Starts with the fallback config so screens have one before any remote fetch succeeds.
     */
    private val stateFlow = MutableStateFlow(SessionState(config = container.fallbackConfig.value))

    // Loading overlay flag, raised by showLoading().
    private val loadingFlow = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingFlow.asStateFlow()

    val state: StateFlow<SessionState> = stateFlow.asStateFlow()

    /** Rehydrated display prefs (theme). */
    val settingsState: StateFlow<ThemeMode> =
        container.dataStore.settingsFlow
            .stateIn(
                viewModelScope, SharingStarted.Eagerly, ThemeMode.SYSTEM
            )

    /**
     * One-shot deep-link route from a launch or new intent: a project
     * ("doc:<id>"), "create", "home" or "update"; null = nothing pending.
     */
    private val pendingRouteFlow = MutableStateFlow<String?>(null)
    // Writable: the route effects clear it once the route is opened.
    val pendingRoute: MutableStateFlow<String?> = pendingRouteFlow

    // Connectivity snapshot; starts optimistic until the first reading arrives.
    val networkState: StateFlow<NetworkStatus> =
        container.dataStore.networkFlow.stateIn(
            viewModelScope, SharingStarted.Eagerly,
            NetworkStatus(connected = true, validated = true)
        )

    // Set once a non-empty remote config has been applied.
    private var updateCheckDone = false
    private var lastUpdateCheckMillis = 0L

    init {
        viewModelScope.launch { container.repository.sessionLost.collect { discardGuestDraft() } }
        // Retries the config fetch on every connected reading until a non-empty config has been
        // applied; after that, connectivity changes trigger nothing.
        viewModelScope.launch { networkState.collect { if (it.connected && !updateCheckDone) fetchAppConfig() } }
        viewModelScope.launch { boot() }
    }

    /**
     * Picks the start screen: without a stored session it is Login or Onboarding;
     * with one, the user is fetched and the foreground work runs.
     */
    private suspend fun boot() {
        val onboardingSeen = container.dataStore.readOnboardingDone()
        val hasSession = withContext(Dispatchers.IO) { container.repository.sessionStore.hasSession() }
        // Awaited before the start screen is set, so start stays Loading until the config request
        // finishes.
        fetchAppConfig()
        if (!hasSession) {
            stateFlow.update { it.copy(start = if (onboardingSeen) Screen.Login else Screen.Onboarding) }
            return
        }
        when (val result = container.repository.fetchMe()) {
            is ApiSuccess -> {
                val me = result.value
                val user = me.user
                // A successful fetch without a user is treated as logged out. The stored session
                // is cleared and the server's sessionExpired flag is passed on as the notice.
                if (user == null) {
                    container.repository.sessionStore.clear()
                    stateFlow.update {
                        it.copy(
                            start = if (onboardingSeen) Screen.Login else Screen.Onboarding,
                            sessionExpiredNotice = me.sessionExpired
                        )
                    }
                    return
                }
                // The user must be in the state before the foreground work runs, because
                // clearStaleGuestProfile reads it from there.
                stateFlow.update { it.copy(start = Screen.Home, user = user) }
                initializeForegroundServices()
            }
            is ApiFailure -> stateFlow.update { it.copy(start = Screen.Home) }
        }
    }

    /**
     * Drops the session and the guest draft keys and returns to Login with the
     * expired notice. A no-op while already logged out.
     */
    private fun discardGuestDraft() {
        // Repeated sessionLost emissions after the first are no-ops, because user is already null.
        if (stateFlow.value.user != null) {
            container.repository.sessionStore.clear()
            container.dataStore.prefs.remove("guest_profile", "last_draft")
            stateFlow.update {
                it.copy(
                    start = Screen.Login,
                    user = null,
                    sessionExpiredNotice = true
                )
            }
        }
    }

    /** Drops the stored session cookie; the Google button clears it before signing in. */
    fun clearSession() {
        viewModelScope.launch(Dispatchers.IO) { container.repository.sessionStore.clear() }
    }

    /** Logs out on the server, drops the session and the guest keys, and returns to Login. */
    fun logout(onDone: () -> Unit = {}) {
        viewModelScope.launch {
            container.repository.logout()
            container.dataStore.prefs.remove("guest_profile", "last_draft")
            stateFlow.update { it.copy(start = Screen.Login, user = null) }
            onDone()
        }
    }

    /** Records a visit of [route] on the server (the activity ping the dashboard also sends). */
    suspend fun trackRoute(route: String) = container.repository.postActivity(route)

    /** A paid order changes the balance: the user is fetched again. */
    fun onOrderPaid() {
        viewModelScope.launch { fetchUser() }
    }

    /** A created project spent credits or the month's free draft: the same re-fetch. */
    fun onProjectCreated() = onOrderPaid()

    /** Fetches the user again; a failed fetch keeps the old one. */
    private suspend fun fetchUser() {
        val me = container.repository.fetchMe()
        if (me is ApiSuccess) stateFlow.update { it.copy(user = me.value.user ?: it.user) }
    }

    /**
     * The processing screen leaves once a generation is done: it spent credits or the free draft,
     * so the user is fetched again before the document opens (a failed fetch keeps the old one).
     */
    suspend fun exitProcessing() = fetchUser()

    fun resetState() {
        stateFlow.update { it.copy(sessionExpiredNotice = false) }
    }

    fun handleIntent(intent: Intent?) {
        val docId = intent?.getStringExtra("open_project_id")
        val target = intent?.getStringExtra("open_target")
        // A project id wins over open_target. An id that fails the pattern falls through to the
        // target check. A null intent or unrecognised extras keep any route still pending.
        pendingRouteFlow.value = when {
            docId != null && projectIdPattern.matches(docId) -> "doc:$docId"
            target == "create" || target == "home" || target == "update" -> target
            else -> pendingRouteFlow.value
        }
    }

    /**
     * Fetches the remote config. A non-empty one is applied to the state; the
     * latest release is checked and an available update gets its download queued.
     */
    suspend fun fetchAppConfig() {
        // An empty creditPacks list or a failed request counts as no config: the method returns
        // before updateCheckDone is set, so the next connected reading fetches again.
        val parsed =
            (container.repository.client.get("/api/app/config", AppConfig.serializer(), emptyMap(), false) as? ApiSuccess)?.value?.takeIf { it.packs.isNotEmpty() } ?: return
        // Set before the update check so later connectivity readings do not fetch the config
        // again.
        updateCheckDone = true
        lastUpdateCheckMillis = System.currentTimeMillis()
        container.updateChecker.applyLatest(parsed.latestAndroid)
        if (container.updateChecker.state.value is UpdateAvailable) {
            val request = OneTimeWorkRequest.Builder(UpdateWorker::class.java)
                .setConstraints(UpdateWorker.updateCheckConfig)
                .build()
            // KEEP leaves an already queued "update-download" in place, so repeated config fetches
            // never restart a running download.
            WorkManager.getInstance(container.context)
                .enqueueUniqueWork("update-download", ExistingWorkPolicy.KEEP, request)
        }
        stateFlow.update { it.copy(config = parsed, updateRequired = parsed.minAndroidVersionCode > BuildConfig.VERSION_CODE) }
    }

    // Whether the update sheet (app.tasks.UpdateSheetHost, drawn over every screen) is open.
    private val updateSheetFlow = MutableStateFlow(false)
    val updateSheet: StateFlow<Boolean> = updateSheetFlow.asStateFlow()

    /** Opens the update sheet of the known release (home's update card). */
    fun openUpdate() {
        updateSheetFlow.value = true
    }

    fun closeUpdate() {
        updateSheetFlow.value = false
    }

    /** The "update" deep link (the update-ready notification) opens the sheet of the known release. */
    fun updateCheckDone() = openUpdate()

    /**
     * The version row's tap while no update is known: fetches the config again, which applies the
     * latest release. A newer one opens the sheet; none gives the "latest version" toast.
     */
    fun checkForUpdate(toasts: ToastHolder) {
        viewModelScope.launch {
            fetchAppConfig()
            if (container.updateChecker.state.value == DownloadState.Idle) {
                app.draft.ConditionalAction(2, this@SessionViewModel, toasts, false).invoke()
            } else {
                openUpdate()
            }
        }
    }

    /** Downloads and verifies the known release's APK; a failure shows the checker's message. */
    fun downloadUpdate(toasts: ToastHolder) {
        viewModelScope.launch {
            if (!container.updateChecker.download()) {
                (container.updateChecker.state.value as? Failed)?.let { toasts.show(it.message, ToastTone.Error) }
            }
        }
    }

    /** The theme picker (account settings); settingsState follows the stored mode. */
    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { container.dataStore.setThemeMode(mode) }
    }

    /** Fetches the user again (a saved profile, a new release) and the home content. */
    fun refresh() {
        viewModelScope.launch {
            fetchUser()
            refreshContent()
        }
    }

    /** Refreshes features, promo and announcement; a failed fetch keeps the current value. */
    suspend fun refreshContent() {
        val feat = container.repository.client.get("/api/features", FeatureAccess.serializer(), emptyMap(), false)
        val promo = container.notificationRepository.client.get("/api/promo", PromoState.serializer(), emptyMap(), false)
        val announcement = container.repository.client.get("/api/announcement", Announcement.serializer(), emptyMap(), false)
        // The three requests run one after another. Each field falls back to its own current
        // value, so one failure never clears the others.
        stateFlow.update { s ->
            s.copy(
                features = (feat as? ApiSuccess)?.value ?: s.features,
                promo =
                (promo as? ApiSuccess)?.value ?: s.promo,
                announcement = (announcement as? ApiSuccess)?.value ?: s.announcement
            )
        }
    }

    /** Call right before a user-triggered reload so the overlay shows instantly. */
    fun showLoading() {
        loadingFlow.value = true
    }

    fun reloadSession() {
        viewModelScope.launch {
            try {
                boot()
            } finally {
                // Clears the overlay even if boot throws or the coroutine is cancelled.
                loadingFlow.value = false
            }
        }
    }

    fun restartSession() {
        viewModelScope.launch { initializeForegroundServices() }
    }

    /**
     * Hands a stored guest profile over to the signed-in account: an onboarded
     * account just drops it, otherwise it is uploaded first and the user re-fetched.
     */
    private suspend fun clearStaleGuestProfile() {
        val draft = container.dataStore.loadGuestProfile() ?: return
        val profile = stateFlow.value.user ?: return
        if (profile.onboardedAt != null) {
            container.dataStore.prefs.put("guest_profile", null); return
        }
        // If the upload fails, the stored guest profile stays, so the next foreground run tries
        // again.
        container.repository.updateProfile(draft, !container.dataStore.guestProfileSkipped()) as? ApiSuccess ?: return
        container.dataStore.prefs.put("guest_profile", null)
        // Re-fetch the user so the state reflects the uploaded profile.
        val me = container.repository.fetchMe()
        // Only a successful fetch that returns a user replaces the current user.
        if (me is ApiSuccess) stateFlow.update { it.copy(user = me.value.user ?: it.user) }
    }

    /** The daily tips' greeting name: [nickname] when given, else the signed-in user's name. */
    suspend fun storeGreetingName(nickname: String?) {
        (nickname ?: stateFlow.value.user?.name)?.let { container.dataStore.setGreetingName(it) }
    }

    private suspend fun initializeForegroundServices() {
        // The guest profile is handed over first, so content and the activity post follow any
        // profile upload.
        clearStaleGuestProfile()
        storeGreetingName(stateFlow.value.user?.nickname)
        refreshContent()
        container.repository.postActivity("/dashboard")
    }

    companion object {
        /** Accepted project ids in an open_project_id extra. */
        private val projectIdPattern = Regex("[A-Za-z0-9_-]{1,64}")
    }
}
