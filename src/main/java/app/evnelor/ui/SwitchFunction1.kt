/*
 * Holds many one-argument lambdas in one class, and the variant fixed at construction picks the
 * branch each invoke runs. Each branch casts arg to the type it needs, so a mismatched argument
 * throws ClassCastException. Side-effect branches return Unit, predicates return Boolean, and the
 * rest return a built value. Variants 1 and 18 run identical code.
 */
package app.evnelor.ui

import android.content.Context
import androidx.compose.ui.platform.LocalContext

class SwitchFunction1(val variant: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (variant) {
            // Integer division truncates toward zero, so 7 gives 2 and -7 gives -2.
            0 -> (arg as Int) / 3
            1 -> {
                val receiver = arg as t2.k_2
                t2.v_2.c(receiver, 0)
                Unit
            }
            2 -> {
                val receiver = arg as t2.k_2
                receiver.g(t2.t_2.h, Unit)
                Unit
            }
            3 -> {
                (arg as l2.j0_2).a()
                Unit
            }
            4 -> Unit
            5 -> Unit
            6 -> {
                val scope = arg as z0.k1_2
                val context = z0.b_2.u(scope, LocalContext) as Context
                val density = z0.b_2.u(scope, m2.q1_2.h) as i3.c_2
                // Returns null instead of building u.k_2 when this third lookup yields null, while
                // the two casts above throw on null.
                val insets = z0.b_2.u(scope, u.z0_2.a) as u.y0_2?
                if (insets != null) u.k_2(context, density, insets.a, insets.b) else null
            }
            7 -> {
                val receiver = arg as t2.k_2
                t2.t_2.c.a(receiver, t2.g_2.d)
                Unit
            }
            8 -> u.k1_2(arg as Int)
            // Branches 9 to 13 each test a single character, and only branch 11 accepts both cases
            // of its letter.
            9 -> (arg as Char) == '-'
            10 -> (arg as Char) == '-'
            11 -> {
                val ch = arg as Char
                ch == 'T' || ch == 't'
            }
            12 -> (arg as Char) == ':'
            13 -> (arg as Char) == ':'
            14 -> {
                // Decimal digit check
                val ch = arg as Char
                '0' <= ch && ch < ':'
            }
            15 -> {
                val layer = arg as s1.f0_2
                // Because of the r guard, only the first call ORs the bit into f, and later calls
                // change neither field.
                if (layer.r != 1) {
                    layer.f = layer.f or 0x8000
                    layer.r = 1
                }
                Unit
            }
            16 -> {
                // Two zero coordinates packed into one long
                val zero = 0L
                // The second value goes in the high 32 bits and the first, masked to stop sign
                // extension, in the low 32, so two zeros give 0L.
                i3.j_2((zero and 0xffffffffL) or (zero shl 32))
            }
            17 -> {
                // Both 240 spec calls and the 0.96f value feed c's first argument, and its second
                // is built from a 120 spec.
                val enter = r.j0_2.a(s.d_2.q(240, 6, null), 2)
                val scaleSpec = s.d_2.q(240, 6, null)
                val origin = s1.l0_2.b
                androidx.compose.animation.a_2.c(
                    enter.a(r.o0_2(r.c1_2(null, null, null, r.u0_2(0.96f, origin, scaleSpec), null, 55))),
                    r.j0_2.b(s.d_2.q(120, 6, null), 2)
                )
            }
            18 -> {
                val receiver = arg as t2.k_2
                t2.v_2.c(receiver, 0)
                Unit
            }
            19 -> true
            20 -> {
                t2.v_2.f(arg as t2.k_2)
                Unit
            }
            21 -> {
                val receiver = arg as t2.k_2
                receiver.g(t2.t_2.w, Unit)
                Unit
            }
            22 -> {
                val keyframes = arg as s.i0_2
                // Each of 90, 180, 270 and 360 is passed twice with numbers 1200 apart,
                // consecutive pairs sit 300 apart, and the last number equals this 6000.
                keyframes.a = 6000
                val quarter = 90.0f
                keyframes.a(quarter, 300).b = y0.h_2.a
                keyframes.a(quarter, 1500)
                val half = 180.0f
                keyframes.a(half, 1800)
                keyframes.a(half, 3000)
                val threeQuarters = 270.0f
                keyframes.a(threeQuarters, 3300)
                keyframes.a(threeQuarters, 4500)
                val full = 360.0f
                keyframes.a(full, 4800)
                keyframes.a(full, 6000)
                Unit
            }
            23 -> {
                val receiver = arg as t2.k_2
                t2.t_2.l.a(receiver, true)
                Unit
            }
            24 -> Unit
            25 -> {
                // Leanback devices get a different value
                val scope = arg as z0.k1_2
                if (!(z0.b_2.u(scope, LocalContext) as Context).packageManager.hasSystemFeature("android.software.leanback")) {
                    w.b_2.c
                } else {
                    w.e_2.b
                }
            }
            26 -> true
            // True for every i except 2.
            27 -> (arg as f2.u_2).i != 2
            28 -> Unit
            else -> Unit
        }
    }
}
