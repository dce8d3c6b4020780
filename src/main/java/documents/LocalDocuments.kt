package documents

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.session.LocalAppContainer
import app.workspace.InitializerFactory
import app.workspace.WorkspaceViewModel

/**
 * The workspace (projects, drafts, pending payments) that every screen of the activity shares:
 * Home lists it and the processing screen refreshes it when a document is done. It is kept by
 * the activity, so each navigation destination reads the same instance.
 */
object LocalDocuments {
    val current: WorkspaceViewModel
        @Composable get() {
            val container = LocalAppContainer.current
            return viewModel(activityOf(LocalContext.current)) { InitializerFactory(container, 0)(this) as WorkspaceViewModel }
        }

    private tailrec fun activityOf(context: Context): ComponentActivity = when (context) {
        is ComponentActivity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> error("no activity")
    }
}
