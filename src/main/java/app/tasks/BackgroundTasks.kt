package app.tasks

import android.content.Context
import app.worker.LauncherIcons

/** Work re-run in the background after a generation ends: the launcher alias leaves its busy state. */
class BackgroundTasks(private val context: Context) {
    suspend fun refresh() = LauncherIcons.refresh(context)
}
