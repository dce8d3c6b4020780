package app.payment2

import app.session.SessionViewModel
import kotlinx.coroutines.CoroutineScope

/** Three suspend lambdas of [SessionViewModel] in one class; `kind` picks which one runs. */
internal class SessionCheck(
    private val host: SessionViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Kinds 0 and 1 return Unit. Any other kind returns a Boolean.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            host.reloadSession()
            Unit
        }
        1 -> {
            host.loadingFlow.value = false
            Unit
        }
        else -> {
            val store = host.container.network.cookieStore
            // True while an unexpired "ms_user" cookie is stored.
            synchronized(store.lock) {
                // A cookie whose expiresAt equals the current millisecond already counts as
                // expired.
                store.cookies().any { it.name == "ms_user" && it.expiresAt > System.currentTimeMillis() }
            }
        }
    }
}
