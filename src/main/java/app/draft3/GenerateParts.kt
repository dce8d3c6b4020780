/*
 * Lays out the settings cards of the generator's last step. LengthSettings and AdvancedHeader
 * build their content with DocumentSummaryContent and AdvancedOptionsContent, then run it in the
 * caller's ColumnScope. The citation, reference and advanced cards show values from
 * GenerateSettings or GenerateState. They write changes back through vm.updateContent, whose
 * lambda receives the current content, casts it to GenerateSettings and returns a copy with one
 * field changed. Picking the campus logo is left to the caller through onPickCampus.
 */
package app.draft3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.FormProfile
import app.data.GenerateSettings
import app.data.PageRange
import app.data.WizardOptions
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.ChipGroup
import app.evnelor.ui.ChoiceChip
import app.evnelor.ui.Counter
import app.evnelor.ui.SectionCard
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StyledButton
import app.theme.LocalMsTypography
import app.theme.MsColors

// The settings cards of the generator's last step, under the names GenerateScreenKt calls. The
// length card is DocumentSummaryContent, the advanced header AdvancedOptionsContent and the outline
// app/payment2/WritingScreenContent.kt's OutlineSection; the others follow the left-out
// raw-Composer bodies (app/draft/ComposeLambda 1 and 3) with their texts and limits.

/** Page count, cost against the balance, and the free-draft notes. */
@Composable
fun ColumnScope.LengthSettings(
    st: GenerateState,
    lengthOptions: PageRange,
    vm: MakalahViewModel,
    colors: MsColors,
    hasEnoughCredits: Boolean,
    requiredCredits: Int,
    onOpenPricing: () -> Unit,
    credits: Int,
) = DocumentSummaryContent(st, lengthOptions, vm, colors, hasEnoughCredits, requiredCredits, onOpenPricing, credits)(this)

/**
 * Wraps [open] in a MutableState, because AdvancedOptionsContent takes a state rather than a plain
 * flag.
 */
@Composable
fun ColumnScope.AdvancedHeader(colors: MsColors, profile: FormProfile, isMakalah: Boolean, open: Boolean) =
    AdvancedOptionsContent(colors, profile, isMakalah, mutableStateOf(open))(this)

/** The citation style, from the styles the profile wizard offers. */
@Composable
fun StyleSettings(isMakalah: Boolean, g: GenerateSettings, vm: MakalahViewModel) {
    SectionLabel(if (isMakalah) "Gaya sitasi makalah" else "Gaya sitasi")
    Spacer(Modifier.height(6.dp))
    ChipGroup {
        // Each style is one chip. It shows as selected when it equals g.citation, and a tap copies
        // the settings with that style.
        WizardOptions.citationStyles.forEach { style ->
            ChoiceChip(style, g.citation == style, { vm.updateContent { (it as GenerateSettings).copy(citation = style) } })
        }
    }
}

/** "Jumlah referensi": real DOI sources, 5 to 100. */
@Composable
fun ColumnScope.ReferenceSettings(g: GenerateSettings, vm: MakalahViewModel, colors: MsColors) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("Jumlah referensi", color = colors.text, style = LocalMsTypography.current.title)
            Text("Sumber nyata ber-DOI", color = colors.textMuted, style = LocalMsTypography.current.caption)
        }
        // The range 5..100 goes to Counter. The value n it reports is written into referenceCount
        // by copying the settings.
        Counter(g.referenceCount, { n -> vm.updateContent { (it as GenerateSettings).copy(referenceCount = n) } }, 5..100)
    }
}

/** The optional cover fields (those the data step leaves out) and the campus logo. */
@Composable
fun AdvancedSettings(
    profile: FormProfile,
    isMakalah: Boolean,
    st: GenerateState,
    vm: MakalahViewModel,
    colors: MsColors,
    onPickCampus: () -> Unit,
    g: GenerateSettings,
) {
    SectionCard {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Fields whose showInRow is true are skipped here. Each remaining field gets a
            // full-width input from renderFieldInput, which reads st and writes through vm.
            profile.fieldList.filter { !it.showInRow }.forEach { field ->
                renderFieldInput(field, st, vm, Modifier.fillMaxWidth())
            }
            // The logo block appears only when the profile asks for a logo. Otherwise the card
            // holds just the fields.
            if (profile.showLogo) {
                Text("Logo kampus", color = colors.text, style = LocalMsTypography.current.title)
                Text("Ditampilkan di halaman sampul.", color = colors.textMuted, style = LocalMsTypography.current.caption)
                val logoName = st.cover["logoName"]
                // Whether a logoUrl is present, not the name, picks the branch. A URL without a
                // logoName shows an empty label beside "Ganti".
                if (st.cover["logoUrl"] != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(logoName ?: "", Modifier.weight(1f), color = colors.text, style = LocalMsTypography.current.body)
                        // Both branches use onPickCampus, so replacing and first picking go
                        // through the same picker.
                        StyledButton("Ganti", onPickCampus, variant = ButtonVariant.Plain, size = ButtonSize.Sm)
                    }
                } else {
                    // Shown while the cover map has no logoUrl.
                    StyledButton("Pilih logo kampus", onPickCampus, variant = ButtonVariant.Ghost, size = ButtonSize.Sm)
                }
            }
        }
    }
}
