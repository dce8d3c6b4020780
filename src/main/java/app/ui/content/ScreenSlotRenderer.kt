/*
 * Draws one of four small Compose slots picked by caseIndex, all driven by the single stateHolder.
 * Case 0 shows filter tabs for docs and drafts. Case 1 calls d2.c_2.d with a spacing of 8 and a
 * setter. Case 2 shows a category chip from GenerateState.type. Any other index shows filter tabs
 * for usage and orders. Each setter is a StateSetterLambda over stateHolder with a per-case
 * number, handed to j0 once and then reused from O().
 */
package app.ui.content

import app.dispatch.ItemList
import app.draft.StateSetterLambda
import app.draft3.GenerateScreenKt
import app.draft3.GenerateState
import z0.r_2
import z0.x0_2

class ScreenSlotRenderer(
    val stateHolder: x0_2<Any?>,
    val caseIndex: Int
) : l9.f_2<Any?, Any?, Any?, Any?> {

    override fun a(scope: Any?, rawComposer: Any?, rawFlags: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                    // The body runs only when R returns true; otherwise U() is the only call.
                    if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                        val allTypes = d2.c_2.O(
                            arrayOf(
                                Pair("docs", "Dibuat AI"),
                                Pair("drafts", "Draf unggahan")
                            )
                        )
                        val selectedType = stateHolder
                        val selectedTypeValue = selectedType.value as String
                        // The setter is rebuilt when f(selectedType) returns true or when O()
                        // yields z0.n_2.a, so a different holder gets a fresh setter.
                        val isNewType = composer.f(selectedType)
                        var typeInitialized = composer.O()
                        if (isNewType || typeInitialized === z0.n_2.a) {
                            typeInitialized = StateSetterLambda(selectedType, 1)
                            composer.j0(typeInitialized)
                        }
                        // selectedTypeValue is read from stateHolder.value and must be a String,
                        // or the cast fails.
                        ItemList.filterTabs(allTypes, selectedTypeValue, typeInitialized as Function1<Any?, Any?>, null, composer, 6)
                    } else {
                    composer.U()
                    }
                        return Unit
            }
            1 -> {
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                    if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                        val sectionSpacing = a0.i.g(8)
                        val selectedColumn = stateHolder
                        val isNewColumn = composer.f(selectedColumn)
                        var columnInitialized = composer.O()
                        if (isNewColumn || columnInitialized === z0.n_2.a) {
                            columnInitialized = StateSetterLambda(selectedColumn, 2)
                            composer.j0(columnInitialized)
                        }
                        // sectionSpacing comes from a0.i.g(8), and the stored setter is the only
                        // callback passed.
                        d2.c_2.d(null, null, null, sectionSpacing, null, null, false, null, columnInitialized as Function1<Any?, Any?>, composer, 24576)
                    } else {
                    composer.U()
                    }
                        return Unit
            }
            2 -> {
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                    if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                        // Reads type afresh from the GenerateState on each pass; a value of any
                        // other type in stateHolder fails the cast.
                        val categoryLabel = (stateHolder.value as GenerateState).type
                        GenerateScreenKt.renderCategoryChip(categoryLabel, composer, 0)
                    } else {
                    composer.U()
                    }
                        return Unit
            }
            else -> {
                val composer = rawComposer as r_2
                val flags = rawFlags as Int
                    if (composer.R(flags and 0x1, (flags and 0x11) != 0x10)) {
                        val allTypes = d2.c_2.O(
                            arrayOf(
                                Pair("usage", "Mutasi kredit"),
                                Pair("orders", "Top up")
                            )
                        )
                        val selectedType = stateHolder
                        val selectedTypeValue = selectedType.value as String
                        var typeInitialized = composer.O()
                        // Unlike case 0, this branch does not check f(selectedType). The setter
                        // made on the first pass therefore keeps the first holder, even if a later
                        // pass comes from an instance with a different stateHolder.
                        if (typeInitialized === z0.n_2.a) {
                            typeInitialized = StateSetterLambda(selectedType, 24)
                            composer.j0(typeInitialized)
                        }
                        ItemList.filterTabs(allTypes, selectedTypeValue, typeInitialized as Function1<Any?, Any?>, null, composer, 390)
                    } else {
                    composer.U()
                    }
                        return Unit
            }
        }
    }
}
