/*
 * Handles two events for the draft screen, with the constructor used deciding the kind. Kind 0
 * turns a picked text into a SelectedUnit and swaps it into the store's DocumentUi state with the
 * sigma fields reset. It then passes a GenerateRunner to w_2.w, unless sigma already has a status
 * or is unavailable, and clears the passed-in state on both paths. Kind 1 reads the revisions from
 * the DocumentUi in state and hands their count, a key function, an accessor and a composable
 * block to l.
 */
package app.draft

import androidx.lifecycle.viewModelScope
import app.dispatch.KeyLambda
import c0.i
import h1.d_2
import w9.w_2
import z0.x0_2

class PageListLambda private constructor(
    val kind: Int,
    val state: x0_2<Any?>,
    val store: DraftViewModel,
) : (Any?) -> Any? {
    /**
     * Passing the store first gives kind 0 and passing the state first gives kind 1; both fill the
     * same fields.
     */
    constructor(store: DraftViewModel, state: x0_2<Any?>) : this(0, state, store) {}
    constructor(state: x0_2<Any?>, store: DraftViewModel) : this(1, state, store) {}

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val picked = o as PickedText

                val selectedUnit = SelectedUnit(picked.sectionId, picked.sectionLabel, picked.selection.blockIndex, picked.selection.itemIndex, picked.selection.text, picked.selection.editable, picked.selection.hint)

                val content = this.store.state
                var oldValue: Any?
                var copy: DocumentUi
                // Retry until the new selection and the reset sigma fields are stored atomically
                do {
                    oldValue = content.value
                    copy = (oldValue as DocumentUi).copy(
                        selected = selectedUnit,
                        sigma = (oldValue as DocumentUi).sigma.copy(
                            suggestion = null,
                            attempt = 0,
                            instruction = "",
                            question = "",
                            answers = emptyList(),
                            error = null
                        )
                    )
                } while (!content.compareAndSet(oldValue, copy))

                // The check reads the value after the swap, so a status or unavailable flag
                // present at that point skips the runner but still clears state.
                if ((content.value as DocumentUi).sigma.status != null || (content.value as DocumentUi).sigma.unavailable) {
                    state.value = null
                    return Unit
                }

                w_2.w(
                    store.viewModelScope, null, null, GenerateRunner(
                        this.store, null, 1
                    ), 3
                )

                state.value = null
                return Unit
            }
            else -> {
                // Here state must hold a DocumentUi; a null status gives an empty list and an n of
                // 0.
                val status = (state.value as DocumentUi).sigma.status
                val revisions = status?.revisions ?: emptyList()
                val n = revisions.size
                (o as i).l(n, SwitchLambda(2, KeyLambda(11), revisions), ListAccessor(1, revisions), d_2(
                    2039820996, ComposableBlock(
                        revisions, this.store, 0
                    ), true
                ))
                return Unit
            }
        }
    }
}
