/*
 * Maps a value according to caseIndex, with CONVERTER_0 to CONVERTER_9 as shared instances. Cases
 * 0 and 3 return p1 as it is, and case 1 does the same after a Boolean cast. Case 2 builds an o_2
 * from parts of an r_2. Cases 4 and 5 convert between l0_2 and m_2. Cases 6 to 9 ignore p1 and
 * return fixed values.
 */
package app.ui.transition

import app.ui.transition.j0_2
import s.d_2
import s.m_2
import s.o_2
import s1.l0_2
import s1.n_2
import s1.r_2

class ConverterLambda(private val caseIndex: Int) : (Any?) -> Any? {

    companion object {
        val CONVERTER_0 = ConverterLambda(0)
        val CONVERTER_1 = ConverterLambda(1)
        val CONVERTER_2 = ConverterLambda(2)
        val CONVERTER_3 = ConverterLambda(3)
        val CONVERTER_4 = ConverterLambda(4)
        val CONVERTER_5 = ConverterLambda(5)
        val CONVERTER_6 = ConverterLambda(6)
        val CONVERTER_7 = ConverterLambda(7)
        val CONVERTER_8 = ConverterLambda(8)
        val CONVERTER_9 = ConverterLambda(9)
    }

    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> p1
            1 -> {
                // A non-Boolean p1 throws ClassCastException here.
                p1 as Boolean
                p1
            }
            2 -> {
                val j = r_2.a((p1 as r_2).a, t1.d_2.x)
                val h = r_2.h(j)
                val g = r_2.g(j)
                val e = r_2.e(j)
                val d = r_2.d(j)
                // The constructor receives the parts in the order d, h, g, e, which differs from
                // the order they are read.
                o_2(d, h, g, e)
            }
            3 -> p1
            4 -> {
                val a = (p1 as l0_2).a
                m_2(l0_2.b(a), l0_2.c(a))
            }
            5 -> {
                val a = p1 as m_2
                val a2 = n_2.h(a.a, a.b)
                l0_2(a2)
            }
            6 -> {
                d_2.p(0f, 0f, null, 7)
            }
            7 -> 0
            8 -> 0
            // The else branch returns the same value as case 9 for any index outside 0 to 9.
            9 -> j0_2.c
            else -> j0_2.c
        }
    }
}
