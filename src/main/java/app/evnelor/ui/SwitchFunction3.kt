/*
 * Picks one of two composer bodies by variant, casting the second and third arguments to z0.r_2
 * and Int and ignoring the first. Each body runs only when composer.R, given bit 0 of changed and
 * whether its 0x11 bits differ from 16, returns true, and otherwise U is called. Variant 0 wraps
 * content in a padded full-width layout, and any other variant calls content directly.
 */
package app.evnelor.ui

class SwitchFunction3(val content: h1.d_2, val variant: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = composerArg as z0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val fillWidth = a0.c_2.m(androidx.compose.foundation.layout.d_2.b(l1.n_2.b, 1.0f))
                    val horizontalPadding = 20f
                    val padded = androidx.compose.foundation.layout.c_2.i(fillWidth, horizontalPadding, 0.0f, horizontalPadding, 16f, 2)
                    val measurePolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = l1.a_2.c(padded, composer)
                    val factory = l2.i.b
                    composer.c0()
                    // c0 and this S check must come before the x calls. The hash goes to s only
                    // when S is set or O() differs from it, and p(true) closes after content runs.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    z0.b_2.x(measurePolicy, l2.i.f, composer)
                    z0.b_2.x(localMap, l2.i.e, composer)
                    val setHash = l2.i.g
                    if (composer.S || composer.O() != compositeKeyHash) {
                        b3.p_2.s(compositeKeyHash, composer, compositeKeyHash, setHash)
                    }
                    z0.b_2.x(modifier, l2.i.d, composer)
                    content.a(a0.x_2.a, composer, 6)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as z0.r_2
                val changed = changedArg as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    content.invoke(composer, 0)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
