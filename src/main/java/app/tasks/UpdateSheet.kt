package app.tasks

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.data.LatestAndroid
import app.evnelor.ui.BottomSheet
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.LocalToastHolder
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.NoticeMode
import app.evnelor.ui.ProgressBar
import app.evnelor.ui.StyledButton
import app.session.LocalAppContainer
import app.session.LocalSessionState
import app.session.LocalSessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import app.update.DownloadState
import app.update.Downloading
import app.update.Failed

/**
 * The update sheet (SheetContentLambda kind 4): the release, its download state, the download
 * (DispatchLambda 23: UpdateChecker.download) and later actions, and the install step.
 */
object UpdateSheet {
    @Composable
    fun content(
        release: LatestAndroid,
        updateState: DownloadState,
        primaryAction: () -> Unit,
        secondaryAction: (() -> Unit)?,
        onInstall: () -> Unit,
    ) {
        val colors = LocalMsColors.current
        val type = LocalMsTypography.current
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("Versi " + release.versionName + " tersedia", color = colors.textPrimary, style = type.title)
            // The same line as home's update card: only a downloaded APK gets the install hint.
            Text(
                if (updateState == DownloadState.Ready) "Sudah diunduh \u00b7 ketuk untuk memasang" else "Lihat yang baru, lalu perbarui",
                color = colors.textSecondary,
                style = type.body,
            )
            for (note in release.notes) Text("\u2022 $note", color = colors.textSecondary, style = type.small)
            if (updateState is Downloading) ProgressBar(updateState.progress, Modifier.fillMaxWidth(), colors.accent)
            if (updateState is Failed) NoticeBanner(updateState.message, tone = NoticeMode.Danger)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A forced update passes no later action: the user can only update.
                if (secondaryAction != null) StyledButton("Nanti saja", secondaryAction, Modifier.weight(1f), ButtonVariant.Ghost, fullWidth = true)
                if (updateState == DownloadState.Ready) {
                    StyledButton("Pasang", onInstall, Modifier.weight(1f), fullWidth = true)
                } else {
                    StyledButton("Perbarui", primaryAction, Modifier.weight(1f), loading = updateState is Downloading, fullWidth = true)
                }
            }
        }
    }
}

/**
 * Shows the update sheet over every screen while the session has it open (openUpdate), and for
 * good while the config's minimum version is above the app's (updateRequired): then it can't be
 * put off.
 */
@Composable
fun UpdateSheetHost() {
    val vm = LocalSessionViewModel.current ?: return
    val open by vm.updateSheet.collectAsState()
    val forced = LocalSessionState.current?.updateRequired == true
    val checker = LocalAppContainer.current.updateChecker
    val state by checker.state.collectAsState()
    val release = checker.updateInfo
    if (!(open || forced) || release == null) return
    val toasts = LocalToastHolder.current
    val context = LocalContext.current
    BottomSheet(onDismiss = vm::closeUpdate, dismissible = !forced) {
        UpdateSheet.content(release, state, { vm.downloadUpdate(toasts) }, vm::closeUpdate.takeIf { !forced }, { openInstallSettings(context) })
    }
}

/**
 * The install step (DispatchLambda 24): the per-app "install unknown apps" settings screen; any
 * failure to open it is swallowed.
 */
fun openInstallSettings(context: Context) {
    runCatching {
        context.startActivity(
            Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
