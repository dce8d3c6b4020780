/*
 * Bundles many small callbacks into one class. invoke runs the branch chosen by caseId using the
 * two captured values receiver and target, whose types differ per branch and are recovered by
 * casts. Several branches treat the numeric argument as an index into a captured list and hand the
 * item, with or without its index, to receiver. Others update a selected-section state, build view
 * models from a repository and route, react to key events, issue sequential ids, or remove a
 * pending entry under a lock. d and e forward the outcome of a call to target.i, so an instance
 * used that way must hold a w9.g_2 in target.
 */
package app.draft

import items.ItemContentLambda
import java.io.IOException
import outline.SectionInfo
import outline.SectionRegistry
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ProcessingRoute
import repository.AppRepository
import viewmodel.GenerateViewModel
import viewmodel.ProcessingViewModel

/** Lambda serbaguna; cabang yang dijalankan dipilih lewat `caseId`. Juga dipakai sebagai callback panggilan HTTP. */
class SwitchLambda(@JvmField val caseId: Int, @JvmField val receiver: Any?, @JvmField val target: Any?) : l9.c_2, na.j_2 {
    /**
     * On failure, the exception is wrapped by w8.a_2.b and passed to target.i only when call.r is
     * false. When call.r is true, nothing is forwarded.
     */
    override fun d(call: ra.i, e: IOException) {
        if (!call.r) {
            (target as w9.g_2).i(w8.a_2.b(e))
        }
    }

    /**
     * The response is passed to target.i unchanged, including when it is null.
     */
    override fun e(call: ra.i?, response: na.e0_2?) {
        (target as w9.g_2).i(response)
    }

    /**
     * Returns whatever the chosen branch yields: a callee's result, w8.z_2.a, a new object, or a
     * Boolean for the key branches. Any caseId not listed, such as 18, falls to the last branch.
     */
    override fun invoke(arg: Any?): Any? {
        var selection: SectionSelection?
        var handled: Boolean
        when (caseId) {
            // The argument is an index, so arg 2 passes (2, target[2]) to receiver. An index
            // outside the list makes get throw.
            0, 1, 2, 13 -> {
                val intValue: Int = (arg as Number).toInt()
                return (receiver as a0.b_2).invoke(intValue, (target as List<*>).get(intValue))
            }

            // Same as case 6, except that target must be an ArrayList. Both cases pass the index
            // together with the item.
            3 -> {
                val index = arg as Number
                return (this.receiver as a0.a2_2).invoke(
                    index.toInt(),
                    (target as ArrayList<*>).get(index.toInt())
                )
            }

            6 -> {
                val index = arg as Number
                return (this.receiver as a0.a2_2).invoke(
                    index.toInt(),
                    (target as List<*>).get(index.toInt())
                )
            }

            // Passes only the item, without its index.
            4, 8 -> {
                val idx = (arg as Number).toInt()
                return (this.receiver as a3.y_2).invoke((target as List<*>).get(idx))
            }

            // A non-null selection is copied with editable true only when both the selection and
            // the section allow it, so selected.editable true with info.editable false gives
            // false. A null argument clears the state only when the current selection belongs to
            // this section, and a selection held by another section is kept.
            5 -> {
                val selected = arg as SelectedText?
                val info = this.receiver as SectionInfo
                val sectionId = info.id
                val state = this.target as z0.x0_2
                if (selected != null) {
                    val label = info.label
                    val editable = selected.editable && info.editable
                    val blockIndex = selected.blockIndex
                    val itemIndex = selected.itemIndex
                    val text = selected.text
                    val hint = selected.hint
                    val updated = SelectedText(blockIndex, itemIndex, text, hint, editable)
                    selection = SectionSelection(sectionId, label, updated)
                } else {
                    SectionRegistry.ids
                    val value = state.getValue() as SectionSelection?
                    if (value != null && value.sectionId != sectionId) {
                        selection = value
                    } else {
                        selection = null
                    }
                }
                SectionRegistry.ids
                // The state is written on every path, even when the kept selection is unchanged.
                state.setValue(selection)
                return w8.z_2.a
            }

            7 -> {
                val repository = this.receiver as AppRepository
                val route = this.target as GenerateRoute
                return GenerateViewModel(repository, route)
            }

            // Unlike case 7, which passes the whole route, this passes only the route's projectId
            // and title to the view model.
            9 -> {
                val repository = this.receiver as AppRepository
                val route = this.target as ProcessingRoute
                val projectId = route.projectId
                val title = route.title
                return ProcessingViewModel(repository, projectId, title)
            }

            10 -> {
                val index = (arg as Number).toInt()
                return (this.receiver as a3.y_2).invoke((target as ArrayList<*>).get(index))
            }

            // Returns true, after calling target.g(null), only when textState.a() is
            // i0.l0_2.Selection and both the key code and d2.c_2.L(keyEvent) match the checked
            // values. Otherwise it returns false.
            11 -> {
                val keyEvent = (arg as d2.b_2).a
                val textState = this.receiver as i0.w0_2
                if (textState.a() === i0.l0_2.Selection && keyEvent.keyCode == 4 && d2.c_2.L(keyEvent) == 1) {
                    (this.target as t0.q0_2).g(null)
                    handled = true
                } else {
                    handled = false
                }
                return handled
            }

            // Events are considered only when the device is present and non-virtual, supports the
            // checked source, has d2.c_2.L equal to 2 and has a source other than 257. Any failed
            // check returns false.
            12 -> {
                val keyEvent = (arg as d2.b_2).a
                val focusManager = this.receiver as q1.i
                val device = keyEvent.device
                if (device != null) {
                    if (device.supportsSource(513) && !device.isVirtual && d2.c_2.L(keyEvent) == 2 && keyEvent.source != 257) {
                        // Four key checks pass 5, 6, 3 or 4 to focusManager's f and return its
                        // result.
                        if (i0.s0_2.j(19, keyEvent)) {
                            handled = (focusManager as q1.k_2).f(5)
                        } else if (i0.s0_2.j(20, keyEvent)) {
                            handled = (focusManager as q1.k_2).f(6)
                        } else if (i0.s0_2.j(21, keyEvent)) {
                            handled = (focusManager as q1.k_2).f(3)
                        } else if (i0.s0_2.j(22, keyEvent)) {
                            handled = (focusManager as q1.k_2).f(4)
                        } else {
                            // This fifth key calls b() on target's c when it is present, and
                            // returns true even when c is null.
                            if (i0.s0_2.j(23, keyEvent)) {
                                val keyboard = (this.target as i0.w0_2).c
                                if (keyboard != null) {
                                    (keyboard as m2.r1_2).b()
                                }
                                handled = true
                            } else {
                                handled = false
                            }
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }

            14 -> {
                val index = (arg as Number).toInt()
                return (this.receiver as ItemContentLambda).invoke((target as List<*>).get(index))
            }

            // Builds a j1.c_2 from a fresh id, the argument and the two callbacks in receiver and
            // target. For example, with the counter at 7 the object gets id 7 and the counter
            // becomes 8.
            15 -> {
                val entry = arg as j1.l_2
                // nomor urut berikutnya diambil di bawah kunci bersama
                val id = synchronized(j1.n_2.c) {
                    val current = j1.n_2.e
                    j1.n_2.e = current + 1
                    current
                }
                val onChange = this.receiver as l9.c_2
                val onDispose = this.target as l9.c_2
                return j1.c_2(id, entry, onChange, onDispose)
            }

            // Always returns false. visible is set to false only when receiver's b() returns
            // false.
            16 -> {
                (arg as d2.b_2).a
                val visible = this.target as z0.x0_2
                if (!(this.receiver as v0.v2_2).b()) {
                    visible.setValue(java.lang.Boolean.FALSE)
                }
                return java.lang.Boolean.FALSE
            }

            // Removes target from pending.c while holding pending.b, the lock object read from the
            // same pending instance.
            17 -> {
                val pending = this.receiver as d0.i1_2
                val lock = pending.b
                val continuation = this.target as w9.g_2
                synchronized(lock) { (pending.c as ArrayList<Any?>).remove(continuation) }
                return w8.z_2.a
            }

            else -> {
                // Any Throwable from receiver's d() is caught and dropped, so this branch always
                // returns w8.z_2.a.
                try {
                    (this.receiver as ra.i).d()
                } catch (t: Throwable) {
                }
                return w8.z_2.a
            }
        }
    }
}
