package app.draft

import androidx.compose.runtime.MutableLongState
import java.time.Instant
import kotlinx.coroutines.delay

/** While [deadline] is set, writes the current epoch second into [timeSink] once a second. */
suspend fun ClockTicker(deadline: Instant?, timeSink: MutableLongState) {
    // The deadline parameter is never reassigned, so a non-null deadline loops until the coroutine
    // is cancelled; null returns at once.
    while (deadline != null) {
        delay(1000)
        val now = Instant.now().epochSecond
        timeSink.longValue = now
    }
}
