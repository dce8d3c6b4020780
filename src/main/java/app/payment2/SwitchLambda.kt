/*
 * Packs many small lambdas into one two-argument function object. Constructors store a kind, a
 * flags value and two untyped slots, and invoke casts the slots by kind before calling a
 * composable or building a value. For most kinds p1 is the Composer and p2 is unused. Kind 1
 * instead treats p1 as an index and p2 as a string and returns a PickedEntry, while every other
 * kind returns Unit. Any kind above 11 falls through to the last branch, which provides an array
 * of locals.
 */
package app.payment2

import app.checkout.InfoLine
import app.composables.ComposableContent
import app.draft.ListBlock
import app.draft.ListItem
import app.draft.PickedEntry
import app.graphics.IconImage
import app.helpers.ComposeHelper
import app.helpers.Composer
import app.helpers.ProvidedLocal
import app.labels.IconLabel
import app.gesture.ListItemContent
import app.lazylayout.LazyItemProvider
import app.lazylist.ComposeState
import app.notes.NoteActions
import app.notes.NoteItem
import app.notes.NoteRow
import app.draft.TextSelection
import app.slots.ModifierChain
import app.text.StyledText
import app.textfield.InlineText
import app.textfield.SelectableText
import app.ui.UiModifier
import app.widgets.ActionArea

// Beberapa lambda digabung dalam satu kelas; [kind] memilih badan yang dijalankan.
class SwitchLambda : Function2<Any?, Any?, Any?> {
    /**
     * The first and third constructors accept any kind, the second fixes it to 1, and the fourth
     * fixes it to 4.
     */
    val kind: Int
    /**
     * For most composable kinds this is the caller's changed mask. Kinds 2 and 3 pass it as the
     * first argument to item instead, and kind 1 passes it into PickedEntry.
     */
    val flags: Int
    val first: Any?
    val second: Any?

    constructor(flags: Int, kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.flags = flags
        this.first = first
        this.second = second
    }

    constructor(block: ListBlock, flags: Int, item: ListItem) {
        kind = 1
        this.flags = flags
        first = block
        second = item
    }

    /**
     * unusedFlags is never stored, so only flags reaches invoke.
     */
    constructor(provider: LazyItemProvider, flags: Int, second: Any?, unusedFlags: Int, kind: Int) {
        this.kind = kind
        this.flags = flags
        first = provider
        this.second = second
    }

    /**
     * The label goes into first and the icon into second, the reverse of the parameter order,
     * which matches the casts in kind 4.
     */
    constructor(icon: IconImage, label: String, flags: Int) {
        kind = 4
        this.flags = flags
        first = label
        second = icon
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val title = first as String
                val value = second as String

                // Most composable kinds set bit 1 in flags before calling updateChangedFlags.
                InfoLine(title, value, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            1 -> {
                val block = first as ListBlock
                val item = second as ListItem
                val index = p1 as Int
                val picked = p2 as String

                // The last argument is true when the item has no entries.
                return PickedEntry(block.id, flags, picked, index, item.entries.isEmpty())
            }
            2 -> {
                val state = first as ComposeState

                // Here the changed mask comes from the constant 1, not from flags.
                state.item(flags, second, p1 as Composer, ComposeHelper.updateChangedFlags(1))
            }
            3 -> {
                val content = first as ListItemContent

                content.item(flags, second, p1 as Composer, ComposeHelper.updateChangedFlags(1))
            }
            4 -> {
                val icon = second as IconImage
                val label = first as String

                IconLabel(icon, label, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            5 -> {
                val content = first as ComposableContent

                // Unlike the other kinds, bit 1 is set after updateChangedFlags instead of before
                // it.
                content.render(second, p1 as Composer, ComposeHelper.updateChangedFlags(flags) or 1)
            }
            6 -> {
                val text = first as StyledText
                val inlineContent = second as List<*>

                InlineText(text, inlineContent, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            7 -> {
                val selection = first as TextSelection
                val content = second as ComposableContent

                SelectableText(selection, content, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            8 -> {
                val chain = first as ModifierChain

                chain.render(second, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            9 -> {
                val modifier = first as UiModifier
                @Suppress("UNCHECKED_CAST")
                val action = second as () -> Unit

                ActionArea(modifier, action, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            10 -> {
                val note = first as NoteItem
                val actions = second as NoteActions

                NoteRow(note, actions, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            11 -> {
                val local = first as ProvidedLocal
                val content = second as ComposableContent

                ComposeHelper.provideLocal(local, content, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val locals = first as Array<ProvidedLocal>
                @Suppress("UNCHECKED_CAST")
                val content = second as Function2<Any?, Any?, Any?>

                ComposeHelper.provideLocals(locals, content, p1 as Composer, ComposeHelper.updateChangedFlags(flags or 1))
            }
        }
        return Unit
    }
}
