package app.util

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.evnelor.ai.R
import kotlinx.coroutines.flow.first
import pro.evnelor.app.EvnelorApp

object AppUtils {
    /**
     * True while any activity of the app is started. Background jobs use it to stay quiet (no
     * notification, no launcher icon swap) while the user is looking at the app.
     */
    fun isAppInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * The Akun switch "Efek suara" ("Bunyi saat draf selesai & judul selesai diperbaiki"): plays
     * R.raw.sfx_evnelor once while it is on. The player is released when the sound ends.
     */
    suspend fun playSfx(context: Context) {
        val container = (context.applicationContext as EvnelorApp).container
        if (!container.dataStore.exportResultFlow.first().sfx) return
        MediaPlayer.create(context, R.raw.sfx_evnelor)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
