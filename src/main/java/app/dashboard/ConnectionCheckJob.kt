/*
 * Holds one of two suspend jobs, chosen by a kind tag that depends on which public constructor was
 * used. Kind 0 decides whether the notification primer shows, based on the guided step, the
 * permission check and a stored flag. Kind 1 stores the latest release's version code in
 * preferences and refreshes the session, once per version code, while an update is offered. Fields
 * a kind does not use stay null, so each branch asserts only its own fields.
 */
package app.dashboard

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.edit
import app.prefs.PreferencesStore
import app.prefs.dataStore
import app.guide.ui.StepController as AccountInfo
import app.session.SessionViewModel
import app.system.PermissionCheck
import app.update.DownloadState as UpdateStatus
import app.update.UpdateChecker as ReleaseInfo
import app.wiring.AppContainer
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor is private, so callers can pick a kind only through the two constructors below,
 * which keeps kind and its non-null fields matched.
 */
class ConnectionCheckJob private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val container: AppContainer,
    private val accountInfo: AccountInfo?,
    private val context: Context?,
    private val showPrimer: MutableState<Boolean>?,
    private val releaseInfo: ReleaseInfo?,
    private val session: SessionViewModel?,
    private val updateStatus: State<UpdateStatus>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 0: passing skip as true makes the job do nothing.
     */
    constructor(
        skip: Boolean,
        accountInfo: AccountInfo?,
        context: Context,
        container: AppContainer,
        showPrimer: MutableState<Boolean>
    ) : this(0, skip, container, accountInfo, context, showPrimer, null, null, null)

    /**
     * Kind 1: when enabled is false, nothing is recorded and no refresh runs.
     */
    constructor(
        releaseInfo: ReleaseInfo,
        enabled: Boolean,
        container: AppContainer,
        session: SessionViewModel,
        updateStatus: State<UpdateStatus>
    ) : this(1, enabled, container, null, null, null, releaseInfo, session, updateStatus)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                if (flag) {
                    return
                }
                val primer = showPrimer!!
                // The primer hides while the guided tour shows a step or when the permission is
                // granted.
                // Otherwise it shows unless it was dismissed.
                if (accountInfo?.getCurrent() != null) {
                    primer.value = false
                    return
                }
                if (PermissionCheck.isGranted(context!!)) {
                    primer.value = false
                    return
                }
                // The primer shows exactly when the stored value read here is false.
                primer.value = !container.dataStore.readNotifPrimerShown()
            }
            else -> {
                val latest = releaseInfo!!.updateInfo
                val status = updateStatus!!
                // `&&` binds tighter than `||`. The job continues only when a latest release
                // exists, flag is set and its APK is Available or Ready (not downloading or failed).
                if (latest == null || !flag || status.value != UpdateStatus.Available && status.value != UpdateStatus.Ready) {
                    return
                }
                // Equal version codes mean this release was already recorded, so nothing is
                // written and no refresh runs; for example, stored 41 with latest 42 writes 42 and
                // then refreshes.
                if (container.dataStore.lastVersion() == latest.versionCode) {
                    return
                }
                val preferences = container.dataStore
                preferences.context.dataStore.edit { it[PreferencesStore.LAST_VERSION] = latest.versionCode }
                session!!.refresh()
            }
        }
    }

}
