/*
 * Renders the page-count and credit section of the draft form. The page count comes from the draft
 * and is changed through the view model's setPages within the page range's bounds and step. A
 * tinted row shows the credit cost and the current balance. Below it, one of three messages is
 * chosen from willUseCredit and whether the page count sits at the minimum. A top-up button
 * appears whenever credits will not be used.
 */
package app.draft3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.info.Formats
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.data.PageRange
import app.evnelor.ui.EvnelorComponents
import app.icons.IconRegistry

// "Panjang dokumen" + "Saldo" + "Tambah kredit".
class DocumentSummaryContent(
    val draft: GenerateState,
    val pageSettings: PageRange,
    val pagesController: MakalahViewModel,
    val uiState: MsColors,
    val willUseCredit: Boolean,
    val credits: Int,
    val onAddCredit: () -> Unit,
    val balance: Int) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Panjang dokumen", Modifier.weight(1f), color = uiState.fg,
                style = LocalAppTypography.current.title)
            // The "tnum" feature asks for equal-width digits, so the number does not shift
            // sideways as it changes.
            Text(("${draft.pages} hlm"), color = uiState.primary,
                style = LocalAppTypography.current.title.copy(fontFeatureSettings = "tnum"))
        }
        // The counter is limited to min..max in steps of step, and each change goes to setPages.
        // This class only reads draft.pages, so the shown value changes only when a new draft is
        // passed in.
        EvnelorComponents.Counter(draft.pages, pageSettings.min..pageSettings.max,
            pageSettings.step, pagesController::setPages)
        // The modifier order matters: clip comes before background so the tint gets rounded
        // corners, and padding comes after so the spacing falls inside the tinted area.
        Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                .background(uiState.surfaceMuted).padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Icon(IconRegistry.CoinIcon, null, Modifier.size(16.dp), tint = uiState.accent)
            Spacer(Modifier.width(8.dp))
            // credits is the cost of this document, shown separately from balance, which is the
            // amount held.
            Text("${Formats.formatNumber(credits)} kredit", Modifier.weight(1f), color = uiState.fg,
                style = LocalAppTypography.current.label.copy(fontFeatureSettings = "tnum"))
            Text("Saldo ${Formats.formatNumber(balance)}", color = uiState.fgMuted,
                style = LocalAppTypography.current.small.copy(fontFeatureSettings = "tnum"))
        }
        Spacer(Modifier.height(6.dp))
        // willUseCredit is checked first. Otherwise the page count decides between the free-draft
        // note and the warning. For example, with min 10, 15 pages and willUseCredit false, the
        // warning reads "Kredit kurang untuk 15 halaman. Geser ke 10 hlm".
        if (willUseCredit) Text("${Formats.formatNumber(credits)} kredit akan dipakai — dokumen langsung bisa diunduh (DOCX & PDF).", color = uiState.good, style = LocalAppTypography.current.small)
        else if (draft.pages == pageSettings.min) Text("Kredit belum cukup — memakai paket gratis (1×/bulan, halaman minimum). BAB I + Penelitian Terdahulu bisa langsung dibaca.", color = uiState.fgMuted, style = LocalAppTypography.current.small)
        else Text("Kredit kurang untuk ${draft.pages} halaman. Geser ke ${pageSettings.min} hlm untuk draf gratis atau tambah kredit.", color = uiState.warnText, style = LocalAppTypography.current.small)
        // The button shows in both non-credit cases, including the free-draft case at the minimum
        // page count.
        if (!willUseCredit) EvnelorComponents.ActionButton("Tambah kredit", onAddCredit)
    }
}
