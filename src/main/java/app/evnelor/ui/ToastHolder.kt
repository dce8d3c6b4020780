package app.evnelor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ToastHolder {
    val state: MutableState<ToastMessage?> = mutableStateOf(null)
    /**
     * A new ToastMessage is always stored, so showing the same text twice still changes the state
     * value.
     */
    fun show(text: String, tone: ToastTone) { state.value = ToastMessage(text, tone) }
}
