/*
 * Draws the bottom of the generator: an error banner when a submit error exists, then a primary
 * button chosen by state.step. Steps 0 and 1 advance through NextStepAction with their own step
 * index. Any later step shows a one-line summary of type, pages and cost, then a start button
 * backed by StartGenerationAction and the onGenerate callback. Click handlers are built inside
 * remember, keyed on their inputs, so the same handler object is reused across recompositions
 * until one of those inputs changes.
 */
package app.draft3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.ui.content.TopUpButton
import app.info.formatCredits
import app.info.documentTypeFor as paperTypeOf
import app.theme.LocalMsColors as LocalAppColors
import app.theme.LocalMsTypography as LocalAppTypography
import app.data.AppConfig as DraftMeta
import app.data.PageRange as PaperPlan
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.NoticeBanner
import app.evnelor.ui.PrimaryButton
import app.evnelor.ui.NoticeMode as Type
import app.guide.ui.StepController as GenerationOptions
import app.guide.ui.guideTarget as uiTag
import app.icons.IconRegistry

// Error banner and the step's primary action at the bottom of the generator.
@Composable
fun ColumnScope.BottomActionBarContent(
    keyboardController: SoftwareKeyboardController?,
    viewModel: GeneratorViewModel,
    isCredit: Boolean,
    plan: PaperPlan,
    creditCost: Int,
    draftMeta: DraftMeta,
    draftSettings: GenerationOptions?,
    onGenerate: (String, String, String) -> Unit,
    stateOwner: State<PaperUiState>,
    onBannerAction: () -> Unit,
) {
    // The state is read once here, and every branch below uses this snapshot.
    val state = stateOwner.value
    val errorMsg = state.submitError
    // The banner and the spacer after it appear only when submitError is non-null, so without an
    // error the button sits directly at the top.
    if (errorMsg != null) {
        NoticeBanner(
            errorMsg,
            tone = Type.Danger,
            icon = IconRegistry.errorIcon(),
            action = if (state.needsTopUp) {
                { TopUpButton(onBannerAction) }
            } else {
                // Without needsTopUp the banner shows no action button.
                null
            },
        )
        Spacer(Modifier.height(10.dp))
    }

    when (state.step) {
        // Steps 0 and 1 share the "gen_next" tag, so a guide target bound to it follows whichever
        // of the two is showing.
        0 -> {
            // The step index is fixed in the handler, so it is not a remember key; only a new
            // keyboard controller or view model rebuilds it.
            val onClick = remember(keyboardController, viewModel) {
                NextStepAction(keyboardController, viewModel, 0)
            }
            PrimaryButton(
                "Lanjut",
                onClick,
                Modifier.uiTag("gen_next"),
                size = ButtonSize.Lg,
                showArrow = true,
                fullWidth = true,
            )
        }
        1 -> {
            val onClick = remember(keyboardController, viewModel) {
                NextStepAction(keyboardController, viewModel, 1)
            }
            PrimaryButton(
                "Lanjut ke pengaturan",
                onClick,
                Modifier.uiTag("gen_next"),
                size = ButtonSize.Lg,
                showArrow = true,
                fullWidth = true,
            )
        }
        else -> {
            // Paid drafts use the chosen page count, free drafts the plan's.
            val pages = if (isCredit) state.pages else plan.defaultPages
            // For example, a free draft whose plan has defaultPages 10 reads "<type label> · 10
            // hlm · Draf gratis". A paid draft shows state.pages and the formatted creditCost
            // followed by " kredit".
            val summary = paperTypeOf(state.type).label + " \u00b7 " + pages + " hlm \u00b7 " +
                (if (isCredit) formatCredits(creditCost) + " kredit" else "Draf gratis")
            // The "tnum" feature gives tabular digits, so page and credit numbers keep a fixed
            // width.
            Text(
                summary,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                color = LocalAppColors.current.textMuted,
                style = LocalAppTypography.current.caption.copy(fontFeatureSettings = "tnum"),
            )
            // Only the exact type string "MAKALAH" gets its own label; every other type uses the
            // generic draft label.
            val label = if (state.type == "MAKALAH") "Mulai susun makalah" else "Mulai susun draf"
            // onGenerate is a key, so if the caller passes a new lambda on each recomposition,
            // this handler is rebuilt each time too.
            val onClick = remember(keyboardController, viewModel, draftMeta, draftSettings, onGenerate) {
                StartGenerationAction(keyboardController, viewModel, draftMeta, draftSettings, onGenerate)
            }
            // While isSubmitting is true, the button shows its loading state.
            PrimaryButton(
                label,
                onClick,
                Modifier.uiTag("gen_start"),
                size = ButtonSize.Lg,
                icon = IconRegistry.generateIcon(),
                loading = state.isSubmitting,
                fullWidth = true,
            )
        }
    }
}
