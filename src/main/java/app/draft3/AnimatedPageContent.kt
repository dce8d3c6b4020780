/*
 * Renders the generator's current step as a scrolling, padded column and picks one of three step
 * renderers from the step index. Steps 0 and 1 get only the current draft UI state and the view
 * model. Every other step value, negative ones included, goes to the settings step. That step also
 * receives the layout and theme options, a project flag, and the balance and first pack price read
 * from the session config.
 */
package app.draft3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.DraftMeta
import app.data.PaperPlan
import app.data.Project
import app.session.SessionState

// Scrollable page shown for the given step of the generator.
@Composable
fun AnimatedContentScope.AnimatedPageContent(
    step: Int,
    showPreview: Boolean,
    contentState: GeneratorViewModel,
    draftMeta: DraftMeta,
    theme: PaperPlan,
    maxWidth: Int,
    maxHeight: Int,
    showHeader: Boolean,
    showFooter: Boolean,
    projectState: Project?,
    onAction: () -> Unit,
    draftState: MutableState<PaperUiState>,
    sessionState: MutableState<SessionState>,
) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls with
    // it.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Reading draftState.value during composition makes this column recompose whenever the
        // draft state is replaced.
        val r = draftState.value

        // The else branch catches every value other than 0 and 1, not just 2.
        when (step) {
            0 -> renderTypeAndTitleStep(r, showPreview, contentState, draftMeta)
            1 -> renderMainDataStep(r, contentState)
            else -> {
                // The settings step only needs to know whether a project exists, so the nullable
                // project is reduced to a flag.
                val hasProject = projectState != null
                val balance = sessionState.value.config.balance
                // firstOrNull yields null for an empty pack list, and firstPack?.priceRp then
                // passes null instead of a price.
                val firstPack = sessionState.value.config.packs.firstOrNull()
                renderSettingsStep(
                    r,
                    contentState,
                    theme,
                    maxWidth,
                    maxHeight,
                    showHeader,
                    showFooter,
                    hasProject,
                    onAction,
                    balance,
                    firstPack?.priceRp,
                )
            }
        }
    }
}
