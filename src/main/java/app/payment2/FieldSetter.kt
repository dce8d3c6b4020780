package app.payment2

import androidx.compose.runtime.MutableState

/** Text field change handler: stores the new text and clears the field's error. */
internal class FieldSetter(
    private val valueState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val kind: Int,
) : (String) -> Unit {
    /**
     * Every kind behaves the same way. It stores the text, then clears the error, so a stale
     * message disappears on the next keystroke.
     */
    override fun invoke(value: String) {
        when (kind) {
            0 -> { valueState.value = value; errorState.value = null }
            1 -> { valueState.value = value; errorState.value = null }
            2 -> { valueState.value = value; errorState.value = null }
            else -> { valueState.value = value; errorState.value = null }
        }
    }
}
