/*
 * Draws one Block of a lazy list: invoke reads the index, fetches items[index], works out a
 * highlight key and an optional editor, and hands all three to BlockView. Kind 0 takes highlight,
 * editor and Section straight from the captured fields. Every other kind reads a PaperUiState from
 * editor and an ActiveEdit from context, and builds an i6.e_2 only while editing. Both bodies
 * share one dirty-bit check and go through U when it fails.
 */
package app.draft

import app.components.BlockView
import app.paper.PaperSection
import app.paper.PaperUiState

/** Item content for lazy block lists; [kind] selects the body. */
class ItemLambda(
    @JvmField val items: List<*>,
    @JvmField val subject: Any?,
    @JvmField val editor: Any?,
    @JvmField val context: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Field roles depend on kind: in kind 0 subject is a BlockHighlight?, editor an i6.e_2? and
     * context a Section; otherwise subject is the PaperSection, editor holds the PaperUiState and
     * context the ActiveEdit?.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = first as c0.d_2
                val index = (second as Number).toInt()
                val composer = third as z0.r_2
                val changed = (fourth as Number).toInt()
                // Bits already set in changed are kept; otherwise bits 1..2 become 4 or 2 from
                // f(scope), and below bits 4..5 become 32 or 16 from d(index).
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.f(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                // (dirty and 0x93) != 146 fails only when bits 2, 16 and 128 are set and bit 0 is
                // clear; e.g. changed 0 with f true and d false gives 20, and 20 and 0x93 = 16, so
                // the body runs.
                if (composer.R(dirty and 1, (dirty and 0x93) != 146)) {
                    val block = (items as ArrayList<*>)[index] as Block
                    composer.Z(-1723620679)
                    var highlight = subject as BlockHighlight?
                    var key: String? = null
                    // A highlight from another section is dropped, so only blocks of this Section
                    // receive a key.
                    if (highlight != null) {
                        if (highlight.sectionId != (context as Section).id) {
                            highlight = null
                        }
                        if (highlight != null) {
                            key = highlight.key()
                        }
                    }
                    BlockView(block, key, editor as i6.e_2?, null, composer, 0, 8)
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                val scope = first as c0.d_2
                val index = (second as Number).toInt()
                val composer = third as z0.r_2
                val changed = (fourth as Number).toInt()
                val editState = context as z0.x0_2
                val uiState = editor as z0.x0_2
                val section = subject as PaperSection
                val sectionId = section.id
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.f(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if (composer.R(dirty and 1, (dirty and 0x93) != 146)) {
                    val block = (items as List<*>)[index] as Block
                    composer.Z(-869309793)
                    // The highlight comes from the current uiState value and is kept only if its
                    // sectionId matches this section.
                    var highlight = (uiState.value as PaperUiState).highlight
                    var editingKey: String? = null
                    val highlightKey: String?
                    if (highlight != null) {
                        if (highlight.sectionId != sectionId) {
                            highlight = null
                        }
                        highlightKey = highlight?.key()
                    } else {
                        highlightKey = null
                    }
                    val blockEditor: i6.e_2?
                    if ((uiState.value as PaperUiState).isEditing) {
                        composer.Z(-869097661)
                        var active = editState.value as ActiveEdit?
                        if (active != null) {
                            // editingKey stays null unless the active edit belongs to this section
                            // and carries a selection.
                            if (active.sectionId != sectionId) {
                                active = null
                            }
                            if (active != null) {
                                val selection = active.selection
                                if (selection != null) {
                                    editingKey = selection.key
                                }
                            }
                        }
                        val sectionChanged = composer.h(section)
                        var callback = composer.O()
                        // A new CallbackLambda(5, section, editState) is built and stored with j0
                        // when h(section) is true or O() returns z0.n_2.a; otherwise the value O()
                        // returned is used.
                        if (sectionChanged || callback == z0.n_2.a) {
                            callback = CallbackLambda(5, section, editState)
                            composer.j0(callback)
                        }
                        blockEditor = i6.e_2(editingKey, callback as (Any?) -> Unit)
                        composer.p(false)
                    } else {
                        composer.Z(-868693669)
                        composer.p(false)
                        blockEditor = null
                    }
                    // Outside editing, blockEditor is null and BlockView gets only the highlight
                    // key.
                    BlockView(block, highlightKey, blockEditor, null, composer, 0, 8)
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
