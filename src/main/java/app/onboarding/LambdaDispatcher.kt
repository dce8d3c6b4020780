/*
 * Bundles many unrelated one-argument functions into one class: the constructor's caseIndex picks
 * which body invoke runs. Each body casts its argument to the type it expects, so a wrong argument
 * throws ClassCastException. The bodies cover an animated content transition, text-editing
 * commands measured from the low 32 bits of a state's f value, and link styling. Others query
 * PROCESS_TEXT activities, notify observers, set up a JSON descriptor, format map entries and
 * write bytes as two-digit hex. Case 0 builds another instance with caseIndex 1 as its offset
 * function; apart from that, the cases share no state.
 */
package app.onboarding

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import functions.IndexedFunction
import theme.Motion
import app.titles.StandardInput
import app.titles.TitlesState

/**
 * Single-argument lambdas grouped into one class; [caseIndex] selects the body.
 */
class LambdaDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Any index outside 0 to 28 falls into else, which formats bytes exactly like case 28;
        // cases 22 and 23 also have the same body.
        return when (caseIndex) {
            0 -> contentTransform(arg)
            // Always returns 36 once the argument casts to Int; contentTransform uses this case
            // for its initial offset.
            1 -> {
                arg as Int
                steps
                36
            }
            2 -> {
                arg as w2.i0_2
                i0.k_2.a
                Unit
            }
            3 -> {
                arg as b3.x_2
                Unit
            }
            4 -> previousCharacterCommand(arg)
            5 -> nextCharacterCommand(arg)
            // Cases 6 to 9 build a command from the low 32 bits of state.f and a boundary taken
            // from e, d, c or b, returning null when that boundary is null. Cases 6 and 8 put the
            // distance back to the boundary first: low bits 10 with boundary 4 give e_2(6, 0).
            // Cases 7 and 9 put the distance ahead second: boundary 15 gives e_2(0, 5).
            6 -> {
                val state = arg as t0.g0_2
                val boundary = state.e()
                var command: Any? = null
                if (boundary != null) {
                    val boundaryOffset = boundary.toInt()
                    val selection = state.f
                    w2.k0_2.c
                    command = b3.e_2((selection and 0xffffffffL).toInt() - boundaryOffset, 0)
                }
                command
            }
            7 -> {
                val state = arg as t0.g0_2
                val boundary = state.d()
                var command: Any? = null
                if (boundary != null) {
                    val boundaryOffset = boundary.toInt()
                    val selection = state.f
                    w2.k0_2.c
                    command = b3.e_2(0, boundaryOffset - (selection and 0xffffffffL).toInt())
                }
                command
            }
            8 -> {
                val state = arg as t0.g0_2
                val boundary = state.c()
                var command: Any? = null
                if (boundary != null) {
                    val boundaryOffset = boundary.toInt()
                    val selection = state.f
                    w2.k0_2.c
                    command = b3.e_2((selection and 0xffffffffL).toInt() - boundaryOffset, 0)
                }
                command
            }
            9 -> {
                val state = arg as t0.g0_2
                val boundary = state.b()
                var command: Any? = null
                if (boundary != null) {
                    val boundaryOffset = boundary.toInt()
                    val selection = state.f
                    w2.k0_2.c
                    command = b3.e_2(0, boundaryOffset - (selection and 0xffffffffL).toInt())
                }
                command
            }
            10 -> {
                // Expects at least two elements: a Float in slot 0 and a Boolean in slot 1, where
                // true selects Vertical and false selects Horizontal.
                val list = arg as List<*>
                i0.t1_2.g
                val orientation = if (list[1] as Boolean) w.t0_2.Vertical else w.t0_2.Horizontal
                val value = list[0] as Float
                i0.t1_2(orientation, value)
            }
            11 -> withLinkStyle(arg)
            12 -> {
                val config = arg as t2.k_2
                val key = t2.t_2.z
                config.g(key, Unit)
                Unit
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val map = arg as Map<String, List<Any?>>
                i1.c_2(map)
            }
            14 -> arg
            15 -> (arg as StandardInput).value
            16 -> {
                val state = arg as TitlesState
                // Returns a copy with isCompleted flipped and leaves the given state unchanged.
                state.copy(isCompleted = !state.isCompleted)
            }
            17 -> processTextActivities(arg as Context)
            18 -> notifyObservers(arg)
            19 -> {
                arg as j1.l_2
                j1.n_2.a
                Unit
            }
            20 -> {
                val extras = arg as b5.b_2
                val handle = androidx.lifecycle.t0_2.b(extras)
                j5.b_2(handle)
            }
            21 -> {
                (arg as g5.e0_2).c = true
                Unit
            }
            22 -> {
                val destination = arg as g5.v_2
                val parent = destination.h
                // Returns the parent only when its k.b equals this destination's g.a; otherwise,
                // including when there is no parent, the result is null.
                if (parent != null && parent.k.b == destination.g.a) parent else null
            }
            23 -> {
                val destination = arg as g5.v_2
                val parent = destination.h
                if (parent != null && parent.k.b == destination.g.a) parent else null
            }
            24 -> (arg as g5.v_2).g.a
            25 -> buildJsonElementDescriptor(arg as ha.a_2)
            26 -> formatEntry(arg)
            27 -> arg as n6.h_2
            28 -> {
                // %02x on a Byte pads to two hex digits and formats negatives as their unsigned
                // value, so 10 gives "0a" and -1 gives "ff".
                val byte = arg as Byte
                String.format("%02x", byte)
            }
            else -> {
                val byte = arg as Byte
                String.format("%02x", byte)
            }
        }
    }

    // Enter/exit transition used when the animated content changes.
    private fun contentTransform(arg: Any?): Any? {
        arg as r.q_2
        // Enter combines the r.j0_2.a part with a slide whose initial offset comes from
        // LambdaDispatcher(1). Both enter parts use separately built s.d_2.q(300, 2,
        // Motion.easing) specs, while the exit part uses s.d_2.q(150, 6, null).
        val easing = Motion.easing
        val enterTransition = r.j0_2.a(s.d_2.q(300, 2, easing), 2)
        val slideSpec = s.d_2.q(300, 2, easing)
        val initialOffset = r.i0_2(LambdaDispatcher(1), 3)
        r.o0_2.b
        val slide = r.a1_2(initialOffset, slideSpec)
        val transitionData = r.c1_2(null, slide, null, null, null, 61)
        return androidx.compose.animation.a_2.c(
            enterTransition.a(r.o0_2(transitionData)),
            r.j0_2.b(s.d_2.q(150, 6, null), 2)
        )
    }

    private fun previousCharacterCommand(arg: Any?): Any? {
        val state = arg as t0.g0_2
        val text = state.g.g
        val selection = state.f
        w2.k0_2.c
        // Only the low 32 bits of f are used; for f = 0x0000000200000007 the cursor is 7.
        val cursor = (selection and 0xffffffffL).toInt()
        val offset: Int
        // At cursor 0 there is nothing before it, so offset stays -1 and the result is null.
        if (cursor > 0) {
            // The breaker from i0.s0_2.s() is asked for the boundary from cursor - 1. When the
            // breaker is missing or returns a negative value, the offset steps back one code
            // point, so from cursor 5 after a surrogate pair at 3..4 it lands on 3.
            val breaker = i0.s0_2.s()
            if (breaker == null) {
                offset = if (cursor > 0) Character.offsetByCodePoints(text, cursor, -1) else -1
            } else {
                val boundary = breaker.b(text, cursor - 1)
                offset = if (boundary < 0) {
                    if (cursor > 0) Character.offsetByCodePoints(text, cursor, -1) else -1
                } else {
                    boundary
                }
            }
        } else {
            offset = -1
        }
        var command: Any? = null
        if (offset != -1) {
            // The first argument is the span from offset up to the cursor; for example, cursor 7
            // and offset 5 give e_2(2, 0).
            val length = (state.f and 0xffffffffL).toInt() - offset
            command = b3.e_2(length, 0)
        }
        return command
    }

    private fun nextCharacterCommand(arg: Any?): Any? {
        val state = arg as t0.g0_2
        val text = state.g.g
        val selection = state.f
        w2.k0_2.c
        // i0.s0_2.o returning -1 makes this return null. Otherwise the span ahead goes in the
        // second argument, so cursor 7 and offset 9 give e_2(0, 2).
        val offset = i0.s0_2.o(text, (selection and 0xffffffffL).toInt())
        var command: Any? = null
        if (offset != -1) {
            val length = offset - (state.f and 0xffffffffL).toInt()
            command = b3.e_2(0, length)
        }
        return command
    }

    // Adds a styled copy of a link range when the link carries its own styles.
    private fun withLinkStyle(arg: Any?): Any? {
        val range = arg as w2.e_2
        val item = range.a
        if (item is w2.n_2) {
            val styles = item.a()
            // Only a styles object with at least one of a to d set triggers the copy. When only b,
            // c or d is set, a is null, so the copy uses a default w2.d0_2 span style.
            if (styles != null && (styles.a != null || styles.b != null || styles.c != null || styles.d != null)) {
                val linkStyles = (range.a as w2.n_2).a()
                val spanStyle = linkStyles?.a ?: w2.d0_2(
                    0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                    null, 65535
                )
                // The original range comes first, followed by a range over the same b and c bounds
                // carrying the span style.
                return d2.c_2.k(arrayOf(range, w2.e_2(range.b, range.c, spanStyle)))
            }
        }
        return d2.c_2.k(arrayOf(range))
    }

    // Activities that can handle PROCESS_TEXT and are usable from this app.
    private fun processTextActivities(context: Context): Any? {
        val activities = context.packageManager.queryIntentActivities(
            Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"),
            0
        )
        val result = ArrayList<ResolveInfo>(activities.size)
        for (index in 0 until activities.size) {
            val info = activities[index]
            // Activities in this app's own package are always kept. Others must be exported, and
            // if they declare a permission the app must hold it, because checkSelfPermission
            // returns 0 only for a granted one. Kept entries stay in query order.
            if (context.packageName != info.activityInfo.packageName) {
                val activityInfo = info.activityInfo
                if (!activityInfo.exported) {
                    continue
                }
                val permission = activityInfo.permission
                if (permission != null && context.checkSelfPermission(permission) != 0) {
                    continue
                }
            }
            result.add(info)
        }
        return result
    }

    private fun notifyObservers(arg: Any?): Any? {
        // The loop runs while holding the lock on j1.n_2.c, and the list size is read once before
        // it, so observers are called in index order with the same argument.
        synchronized(j1.n_2.c) {
            val observers = j1.n_2.i
            val size = (observers as Collection<*>).size
            for (index in 0 until size) {
                @Suppress("UNCHECKED_CAST")
                ((observers as List<*>)[index] as (Any?) -> Any?).invoke(arg)
            }
        }
        return Unit
    }

    private fun buildJsonElementDescriptor(builder: ha.a_2): Any? {
        // Registers the five element names in this order, each paired with a ka.o_2 built from
        // IndexedFunction 3 to 7 in the same order.
        ha.a_2.a(builder, "JsonPrimitive", ka.o_2(IndexedFunction(3)))
        ha.a_2.a(builder, "JsonNull", ka.o_2(IndexedFunction(4)))
        ha.a_2.a(builder, "JsonLiteral", ka.o_2(IndexedFunction(5)))
        ha.a_2.a(builder, "JsonObject", ka.o_2(IndexedFunction(6)))
        ha.a_2.a(builder, "JsonArray", ka.o_2(IndexedFunction(7)))
        return Unit
    }

    private fun formatEntry(arg: Any?): Any? {
        val entry = arg as Map.Entry<*, *>
        val key = entry.key as String
        val value = entry.value as ka.l_2
        val builder = StringBuilder()
        // The key is written by la.z_2.a, then ':' and the value's string form are appended with
        // no spaces around them.
        la.z_2.a(builder, key)
        return builder.append(':').append(value).toString()
    }
}
