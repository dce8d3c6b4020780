package app.evnelor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.delay

class ToastHolder {
    val current: MutableState<ToastMessage?> = mutableStateOf(null)
    /**
     * A new ToastMessage is always stored, so showing the same text twice still changes the state
     * value.
     */
    fun show(text: String, tone: ToastTone = ToastTone.Info) { current.value = ToastMessage(text, tone) }

    /** Clears the toast after its time: error toasts stay 4500 ms, all other tones 3000 ms. */
    suspend fun autoDismiss(message: ToastMessage) {
        delay(if (message.tone == ToastTone.Error) 4500L else 3000L)
        current.value = null
    }
}
