/*
 * Writes an incoming value into a shared state holder, with kind choosing the cast and any
 * conversion. Most kinds store the argument as it is. A few truncate it, map text to a flag, pick
 * between two values, or treat the held value as a function and call it. Kind 2 instead lists
 * ContentOptions.all through l.
 */
package app.draft

import app.coroutines.LambdaDispatcher
import app.nav.NavSection
import app.ui.content.ContentOptions
import c0.i
import h1.d_2
import j2.y_2
import r1.b_2
import s0.g_2
import x8.l_2
import z0.x0_2

class StateSetterLambda(
    val state: x0_2<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Kinds 0, 1, 3, 5, 6, 8 to 14 and 24 all store the String unchanged and differ
                // only in the state they are built with.
                state.value = o as String
                return Unit
            }
            1 -> {
                state.value = (o as String)
                return Unit
            }
            2 -> {
                val list = l_2.R0(ContentOptions.all)
                (o as i).l(list.size, SwitchLambda(4, LambdaDispatcher(9), list), ListAccessor(2, list), d_2(802480018, ComposableBlock(list, state, 1), true))
                return Unit
            }
            3 -> {
                state.value = o as String
                return Unit
            }
            4 -> {
                val str = o as String
                // Keep at most 600000 characters
                state.value = if (str.length <= 600000) str else str.substring(0, 600000)
                return Unit
            }
            5 -> {
                state.value = o as String
                return Unit
            }
            6 -> {
                state.value = o as String
                return Unit
            }
            7 -> {
                state.value = o as NavSection
                return Unit
            }
            8 -> {
                state.value = o as String
                return Unit
            }
            9 -> {
                state.value = o as String
                return Unit
            }
            10 -> {
                state.value = o as String
                return Unit
            }
            11 -> {
                state.value = o as String
                return Unit
            }
            12 -> {
                state.value = o as String
                return Unit
            }
            13 -> {
                state.value = o as String
                return Unit
            }
            14 -> {
                state.value = o as String
                return Unit
            }
            15 -> {
                // Only the exact text yes gives true; Yes or no give false.
                state.value = (o as String == "yes")
                return Unit
            }
            16 -> {
                val choice = o as g_2
                // Stores b when the flag c is set, otherwise a.
                state.value = if (choice.c) choice.b else choice.a
                return Unit
            }
            17 -> {
                // A null list is accepted and stored as null.
                state?.value = o as List<*>?
                return Unit
            }
            18 -> {
                (state.value as (Any?) -> Any?).invoke(o as b_2?)
                return Unit
            }
            19 -> {
                // Kinds 19 to 22 share this same nullable store.
                state.value = o as y_2?
                return Unit
            }
            20 -> {
                state.value = o as y_2?
                return Unit
            }
            21 -> {
                state.value = o as y_2?
                return Unit
            }
            22 -> {
                state.value = o as y_2?
                return Unit
            }
            23 -> {
                // Like kind 18 it calls the held function, but it returns that function's Number
                // result as a Float instead of Unit.
                return ((state.value as (Any?) -> Any?).invoke(o as Float) as Number).toFloat()
            }
            24 -> {
                state.value = o as String
                return Unit
            }
            else -> {
                // Every kind not listed, negative ones included, expects a non-null Boolean.
                state.value = (o as Boolean)
                return Unit
            }
        }
    }
}
