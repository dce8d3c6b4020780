/*
 * Builds the item list of a document screen as a LazyListScope lambda. The list opens with a
 * header and an optional abstract. It then shows section blocks up to the first lock point,
 * followed by a paywall card. When the screen is not a preview, a bibliography and a continuation
 * item follow, and a disclaimer always ends the list. The UI state and the selection state are
 * read inside the returned lambda, so they are read each time the lambda runs, not when this
 * function is called.
 */
package app.draft

import app.data.DocumentResponse
import app.data.DocumentContent
import app.session.SessionViewModel
import app.theme.MsColors
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/**
 * Returns a builder rather than emitting items, so the caller decides when it runs inside a
 * LazyColumn-style scope.
 */
fun ParagraphListContent(
    isRevising: Boolean,
    previewOnly: Boolean,
    paywallState: DocumentResponse,
    sectionId: String,
    sectionInfo: DocumentContent,
    uiState: MutableState<DocumentUi>,
    selectionState: MutableState<PickedText?>,
    onUnlock: (String?) -> Unit,
    onUpgrade: () -> Unit,
    clipboard: SessionViewModel?,
    onSelect: MutableState<Boolean>,
    themeColors: MsColors,
    continueState: MutableState<Boolean>
): LazyListScope.() -> Unit {

    return {
        item(key = "header") {
            DocumentHeader(sectionInfo)
        }

        // One snapshot of the UI state per run, so the sections, the selected id and the
        // bibliography all come from the same state.
        val state = uiState.value
        val abs = state.abstrak
        if (abs != null) {
            item(key = "abstrak") {
                AbstractView(abs)
            }
        }

        // Only the first locked section gets a paywall; everything after it is skipped.
        var paywallShown = false
        for (sec in state.sections) {
            if (paywallShown) {
                break
            }
            val all = sec.parsed.blocks
            val lockStart = sec.parsed.lockStart
            // Keeps the blocks whose index is below lockStart, or every block when lockStart is
            // null; with lockStart 3 and indices 0 to 5, only 0, 1 and 2 are shown.
            val visible = ArrayList<Block>()
            for (b in all) {
                if (lockStart == null || b.index < lockStart) {
                    visible.add(b)
                }
            }
            val selectedId = state.selected
            // The selection hint carries text only if the picked text belongs to this section, and
            // its callback clears the selection only if it still belongs to this section when the
            // callback fires.
            val selection = if (isRevising) {
                val current = selectionState.value?.takeIf { it.sectionId == sec.id }
                SelectionHint(current?.sel?.text) {
                    if (selectionState.value?.sectionId == sec.id) {
                        selectionState.value = null
                    }
                }
            } else {
                null
            }
            // The key joins the section id and the block index, so equal indices in different
            // sections do not collide.
            items(visible, key = { b -> "${sec.id}:${b.index}" }) { b ->
                BlockView(b, selectedId, selection, sec, selectionState)
            }
            // A section with a lock point ends with the paywall, and the flag stops the loop
            // before the next section.
            if (lockStart != null) {
                item(key = "paywall") {
                    PaywallCard(paywallState, onUnlock, onUpgrade, clipboard, onSelect)
                }
                paywallShown = true
            }
        }

        // A paywall is added at the end only in preview mode, when no section was locked and a
        // document type is set.
        if (!paywallShown && previewOnly && paywallState.documentType != null) {
            item(key = "paywall-end") {
                PaywallCard(paywallState, onUnlock, onUpgrade, clipboard, onSelect)
            }
        }

        if (!previewOnly) {
            val bib = state.bibliography
            if (bib != null) {
                item(key = "bib-title") {
                    BibliographyTitle(themeColors)
                }
                items(bib.blocks, key = { it.index }) { entry ->
                    BibliographyEntry(entry)
                }
            }
            // The continuation item appears only for these three section ids, and only while
            // sectionInfo is not marked complete.
            val showContinue = sectionId in setOf("S1", "S2", "S3") && !sectionInfo.continuationComplete
            if (showContinue) {
                item(key = "continue") {
                    ContinueSection(sectionId, paywallState, onSelect, themeColors, uiState, continueState)
                }
            }
        }

        // The disclaimer is added last on every path.
        item(key = "disclaimer") {
            Disclaimer(themeColors)
        }
    }
}
