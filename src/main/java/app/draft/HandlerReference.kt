/*
 * Routes a single-argument callback to one of fourteen handlers chosen by caseIndex, casting both
 * the argument and the bound receiver to the types that case expects. Most cases write into a view
 * model's state flow, for example by clipping confirmation text, setting progress or normalising
 * login input, and some cases then trigger a follow-up call. Case 7 turns a hardware key event
 * either into a committed character, combining dead-key accents, or into a mapped editing command
 * run against a prepared selection. The casts tie each caseIndex to one receiver and argument
 * type, so a mismatched pairing throws ClassCastException.
 */
package app.draft

import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.CommitTextCommand
import app.auth2.LoginViewModel
import commands.CommandBus
import app.draft3.MakalahViewModel
import ids.NoteId
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nodes.NodeLocals
import notes.NoteUpdate
import notes.NoteViewModel
import notestore.NoteEntity
import notestore.NoteSelector
import app.tasks.TaskCoroutine
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/** Bound function reference; [caseIndex] selects which handler of the bound receiver is invoked. */
class HandlerReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val caseIndex: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val s = o as String
                val vm = receiver as DraftViewModel
                // The update block can run more than once under contention, so it only builds a
                // copy; for example, a 450-character intent keeps its first 400 characters.
                vm._state.update {
                    it.copy(
                        sigma = it.sigma.copy(
                            intentConfirmation = s.take(400)
                        )
                    )
                }
            }
            1 -> {
                val s = o as String
                val vm = receiver as DraftViewModel
                // The draft confirmation has a higher cap than the intent: 500 characters.
                vm._state.update {
                    it.copy(
                        sigma = it.sigma.copy(
                            draftConfirmation = s.take(500)
                        )
                    )
                }
            }
            2 -> {
                val s = o as String
                val vm = receiver as draft2.DraftViewModel
                // This mirrors cases 0 and 1, but it updates the state flow exposed by the draft2
                // view model.
                vm.state.update { state ->
                    state.copy(
                        sigma = state.sigma.copy(
                            intentConfirmation = s.take(400)
                        )
                    )
                }
            }
            3 -> {
                val s = o as String
                val vm = receiver as draft2.DraftViewModel
                vm.state.update { state ->
                    state.copy(
                        sigma = state.sigma.copy(
                            draftConfirmation = s.take(500)
                        )
                    )
                }
            }
            4 -> {
                val s = o as String
                val vm = receiver as MakalahViewModel
                // Cases 4 and 6 behave the same: each forwards the text to setTitle and yields
                // Unit.
                vm.setTitle(s)
                Unit
            }
            5 -> {
                val p0 = (o as Number).toInt()
                val vm = receiver as MakalahViewModel
                val flow = vm._state
                // A hand-written compare-and-set loop re-reads the value and retries whenever
                // another writer changed it between the read and the set, so no concurrent field
                // change is lost.
                while (true) {
                    val current = flow.value
                    // Setting a new progress value also clears any error and resets the generated
                    // flag.
                    val updating = current.copy(
                        progress = p0,
                        error = null,
                        generated = false
                    )
                    if (flow.compareAndSet(current, updating)) break
                }
            }
            6 -> {
                val title = o as String
                val vm = receiver as MakalahViewModel
                vm.setTitle(title)
                Unit
            }
            7 -> {
                val keyEvent = o as ComposeKeyEvent
                val event = keyEvent.nativeKeyEvent
                val controller = receiver as TextFieldKeyInput
                val dispatchMapping = controller.preparedSelectionState
                val canCommit = controller.editable
                // A character is committed only on key-down with a non-control code point; key-up
                // events and control keys fall through to the key-mapping branch below.
                val charEvent = if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                    val accent = controller.keyCombiner
                    val glyph = event.unicodeChar
                    // The high bit marks a dead key: remember it and wait for the next character
                    val base = if ((glyph and Int.MIN_VALUE) != 0) {
                        // The accent is stored without its marker bit, and null is returned so the
                        // dead key itself commits nothing.
                        accent.deadKeyCode = glyph and Int.MAX_VALUE
                        null
                    } else {
                        // A pending accent is consumed here; getDeadChar returns 0 when the pair
                        // does not combine, and then the plain glyph is committed and the accent
                        // is dropped.
                        accent.deadKeyCode
                                ?.let {
                                    accent.deadKeyCode = null
                                    val combined = KeyCharacterMap.getDeadChar(it, glyph)
                                    combined.takeIf {
                                    it != 0
                                }
                            ?: glyph
                        }
                                ?: glyph
                    }
                    base?.let {
                        // toChars turns a code point above the basic plane into a surrogate pair,
                        // and cursor position 1 places the cursor after the inserted text.
                        String(java.lang.Character.toChars(it)).let {
                            CommitTextCommand(it, 1)
                        }
                    }
                } else {
                    null
                }
                if (charEvent != null) {
                    // On a read-only field the character is reported as unhandled, so the event is
                    // free to propagate.
                    if (canCommit) {
                        controller.a(listOf(charEvent))
                        // This clears the cached horizontal position kept by the
                        // prepared-selection state, because the text has just changed.
                        dispatchMapping.cachedX = null
                        true
                    } else {
                        false
                    }
                } else if (keyEvent.type == KeyEventType.KeyDown) {
                    val binding = controller.keyMapping.map(keyEvent)
                    // A key is left unhandled when it has no binding, or when its command would
                    // edit text on a field that is not editable.
                    if (binding == null || (binding.editsText && !canCommit)) {
                        false
                    } else {
                        // The flag starts as true and is passed into the action wrapper; whatever
                        // it holds afterwards becomes the return value.
                        val handled = Ref.BooleanRef()
                        handled.element = true
                        val wrapper = KeyActionLambda(binding, controller, handled, 11)
                        val snapshot = controller.value
                        // The command runs on a working copy built from the current value, offset
                        // mapping and layout result, so the field is not changed directly.
                        val layoutInput = TextFieldPreparedSelection(snapshot, controller.offsetMapping, controller.state.layoutResult, dispatchMapping)
                        wrapper.invoke(layoutInput)
                        val outputSelection = layoutInput.selection
                        // onValueChange fires only when the command actually moved the selection
                        // or altered the text.
                        if (outputSelection != snapshot.selection || layoutInput.annotatedString != snapshot.annotatedString) {
                            controller.onValueChange.invoke(
                                snapshot.copy(annotatedString = layoutInput.annotatedString, selection = outputSelection)
                            )
                        }
                        controller.undoManager?.e = true
                        handled.element
                    }
                } else {
                    // Key events other than key-down, when they carry no committable character,
                    // are not consumed.
                    false
                }
            }
            8 -> {
                val noteId = (o as NoteId).value
                val vm = receiver as NoteViewModel
                val note = NodeLocals.lookup(vm, NoteSelector.key) as NoteEntity?
                if (note != null) {
                    val action = NoteUpdate(vm, noteId)
                    vm.coroutineScope.launch(block = TaskCoroutine(vm, note, action, null, 18))
                }
                Unit
            }
            9 -> {
                val value = o as (Any?) -> Any?
                val observer = receiver as CommandBus
                observer.handlers.add(value)
                Unit
            }
            10 -> {
                val active = o as Boolean
                val vm = receiver as AbstractClickableNode
                val state = vm.currentKeyPressInteractions
                if (active) {
                    vm.U0()
                } else {
                    // Before the map is cleared, one coroutine is launched per tracked key press,
                    // but only when an interaction source exists; the map is cleared in every
                    // case.
                    if (vm.interactionSource != null) {
                        state.forEachValue { item ->
                            vm.coroutineScope.launch(block = u.e_2(vm, item, null, 0))
                        }
                    }
                    state.clear()
                    vm.V0()
                }
                Unit
            }
            11 -> {
                val throwable = o as Throwable
                val sink = receiver as w9.c1_2
                sink.l(throwable)
                Unit
            }
            12 -> {
                val s = o as String
                val vm = receiver as LoginViewModel
                // isDigit keeps only digit characters; for example, "12-34 56 7" becomes "1234567"
                // and is then cut down to "123456".
                val digits = buildString {
                    for (ch in s) {
                        if (ch.isDigit()) append(ch)
                    }
                }
                val code = digits.take(6)
                vm.state.update {
                    it.copy(
                        code = code,
                        error = null
                    )
                }
                // Six digits trigger submission at once, while shorter input only updates the
                // state with the error cleared.
                if (code.length == 6) {
                    vm.submitCode()
                }
                Unit
            }
            else -> {
                // Any caseIndex outside 0 to 12 lands here and is treated as email input, which is
                // trimmed before being stored with the error and message cleared.
                val s = o as String
                val vm = receiver as LoginViewModel
                vm.state.update {
                    it.copy(
                        email = s.trim(),
                        error = null,
                        message = null
                    )
                }
            }
        }
    }
}
