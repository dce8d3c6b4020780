package app.platform

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import app.wiring.AppContainer

/**
 * A host platform's hooks that the dashboard calls: identify the signed-in user, and handle the
 * request the platform opened the app with (busy while it runs). The Android app runs on no such
 * platform, so nothing provides one and the dashboard skips both calls.
 */
interface PlatformServices {
    fun identify(userId: String)
    fun currentRequest(): Any?
    suspend fun handleRequest(context: Context, container: AppContainer, busy: MutableState<Boolean>)
}

val LocalPlatformServices = staticCompositionLocalOf<PlatformServices?> { null }
