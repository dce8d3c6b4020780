package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.data.CampusLogo
import app.data.LogosResponse
import app.draft3.GenerateState
import app.draft3.ListItemContent
import app.draft3.TitleCheckSheet
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.StyledButton
import app.evnelor.ui.TextInputField
import app.network.ApiSuccess
import app.session.LocalAppContainer
import app.theme.LocalMsColors
import app.theme.LocalMsTypography
import kotlinx.coroutines.delay

/**
 * A sheet drawn over the screen in the same window: a scrim that dismisses, and the content in a
 * rounded panel at the bottom.
 */
@Composable
private fun OverlaySheet(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val colors = LocalMsColors.current
    Box(
        Modifier.fillMaxSize()
            .background(colors.scrim.copy(alpha = 0.5f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(colors.surface)
                // Taps inside the panel must not reach the dismissing scrim.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .navigationBarsPadding()
                .padding(20.dp),
        ) { content() }
    }
}

/**
 * The title check before generating (TitleCheckSheet in a sheet). "Perbaiki judul" opens the title
 * finder, continuing moves on to the data step, "Ubah sendiri" closes the sheet. The sheet shows
 * its spinner while the check runs.
 */
@Composable
fun TitleCheckDialog(
    state: GenerateState,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
    onOpenPricing: () -> Unit,
    onOpenExisting: () -> Unit,
    highlighted: Boolean,
) {
    OverlaySheet(onDismiss) {
        TitleCheckSheet(
            state.copy(submitting = state.checkLoading),
            LocalMsColors.current,
            highlighted,
            state.analysis,
            onRetry,
            onOpenExisting,
            onAccept,
            onDismiss,
            onOpenPricing,
        )
    }
}

/**
 * Campus search for the cover logo: GET /api/logos?q= 300 ms after the last keystroke. Picking
 * hands over the campus name and its logo URL; "Hapus" clears the campus.
 */
@Composable
fun CampusPickerDialog(
    current: String,
    onPick: (String, String) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    val container = LocalAppContainer.current
    var query by remember { mutableStateOf(current) }
    var results by remember { mutableStateOf(emptyList<CampusLogo>()) }
    LaunchedEffect(query) {
        delay(300)
        val response = container.api.get("/api/logos", LogosResponse.serializer(), mapOf("q" to query.trim()), false)
        results = (response as? ApiSuccess)?.value?.logos ?: emptyList()
    }
    OverlaySheet(onDismiss) {
        Text("Logo kampus", color = LocalMsColors.current.text, style = LocalMsTypography.current.title)
        Text("Ditampilkan di halaman sampul.", color = LocalMsColors.current.textMuted, style = LocalMsTypography.current.caption)
        Spacer(Modifier.height(10.dp))
        TextInputField(query, { query = it }, placeholder = "Universitas…")
        Column(Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
            results.indices.forEach { i ->
                ListItemContent(results, i, { onPick(it.name, it.logoUrl) }, LocalMsColors.current)
            }
        }
        Spacer(Modifier.height(8.dp))
        StyledButton("Hapus", onClear, variant = ButtonVariant.Plain, fullWidth = true)
    }
}
