/*
 * Builds the dashboard's "continue your work" card from WorkspaceState. It shows a header with a
 * see-all link, then one of three bodies: loading skeletons, an empty state with a create button,
 * or up to three document rows. Kind 0 wraps everything in a container with zero padding and
 * renders a second instance with kind 1 inside it. Any other kind draws the body directly. The
 * body reads uiState.value during composition, so changes to the workspace state recompose it.
 */
package app.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.IconRegistry
import app.evnelor.ui.ActionButton
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.Container
import app.evnelor.ui.Divider
import app.evnelor.ui.MascotImage as EmptyIllustration
import app.evnelor.ui.PrimaryButton
import app.evnelor.ui.SkeletonBox as SkeletonLine
import app.theme.pulse
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.ui.content.DetailsLambda as DocumentClickLambda
import app.ui.content.DocumentRow as DocumentContent
import app.workspace.WorkspaceState

class DocumentsCards(
    val palette: MsColors,
    val onSeeAll: Action,
    val uiState: State<WorkspaceState>,
    val onCreate: ValueCallback,
    val isEnabled: Boolean,
    val onOpen: FourArgLambda,
    private val kind: Int,
) : ComposableContent {
    @Composable
    override fun content(scope: Any?) {
        when (kind) {
            0 -> Container(
                contentPadding = PaddingValues(0.dp),
                modifier = Modifier.pulse(3),
            ) {
                DocumentsCards(
                    kind = 1,
                    palette = palette,
                    onSeeAll = onSeeAll,
                    uiState = uiState,
                    onCreate = onCreate,
                    isEnabled = isEnabled,
                    onOpen = onOpen,
                ).content(null)
            }
            else -> MsCardBody()
        }
    }

    @Composable
    private fun MsCardBody() {
        val typography = LocalAppTypography.current
        Row(
            Modifier.fillMaxWidth().padding(start = 14.dp, end = 6.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Lanjutkan pekerjaanmu", Modifier.weight(1f), color = palette.fg, style = typography.title)
            // The link depends only on the project list, so it can appear during loading if
            // projects are already present.
            if (uiState.value.projects.isNotEmpty()) {
                ActionButton(label = "Lihat semua", onClick = onSeeAll)
            }
        }
        Divider()
        // Loading is checked first, so skeletons replace the empty state even when the project
        // list is still empty.
        when {
            // Two placeholder rows while the documents load.
            uiState.value.loading -> repeat(2) {
                Column(Modifier.padding(14.dp)) {
                    // The two bars take 85% and 40% of the width, like a title line and a shorter
                    // subtitle.
                    SkeletonLine(Modifier.fillMaxWidth(0.85f).height(16.dp))
                    Spacer(Modifier.height(8.dp))
                    SkeletonLine(Modifier.fillMaxWidth(0.4f).height(12.dp))
                }
            }
            uiState.value.projects.isEmpty() -> Column(
                Modifier.fillMaxWidth().padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmptyIllustration(size = 56.dp)
                Spacer(Modifier.height(10.dp))
                Text("Belum ada dokumen.", color = palette.fg, style = typography.title)
                Text("Yuk buat yang pertama!", color = palette.fgMuted, style = typography.small)
                Spacer(Modifier.height(12.dp))
                // The handler is kept across recompositions and rebuilt only when onCreate
                // changes. No type is given: the create callback picks the default one.
                val onClick = remember(onCreate) { { onCreate(null) } }
                PrimaryButton(
                    label = "Buat dokumen baru",
                    onClick = onClick,
                    size = ButtonSize.Sm,
                    icon = IconRegistry.add(),
                )
            }
            else -> {
                // Only the first three documents are shown, in list order, and fewer if the list
                // is shorter. A divider goes between rows but not above the first.
                uiState.value.projects.take(3).forEachIndexed { index, doc ->
                    if (index > 0) Divider()
                    // Compose matches remember slots by call order inside the loop. Keying on
                    // onOpen and doc rebuilds a row's handler when a different document reaches
                    // that position.
                    val onClick = remember(onOpen, doc) { DocumentClickLambda(onOpen, doc, 1) }
                    DocumentContent(doc, isEnabled, onClick)
                }
            }
        }
    }


}
