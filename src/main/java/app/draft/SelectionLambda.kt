/*
 * Runs one of four two-argument callbacks chosen by kind. Kind 0 builds a TextSelection, 1 and 2
 * call composable functions with the composer, and the last passes a draw scope and point into
 * u1.d_2.x.
 */
package app.draft

/**
 * Groups several two-argument callbacks in one class; [kind] selects which one runs.
 */
class SelectionLambda(
    val kind: Int,
    val data: Any?,
    val flag: Boolean,
) : (Any?, Any?) -> Any? {
    /**
     * The marker argument is unused. This constructor fixes kind to 1 and the next one fixes it to
     * 2.
     */
    constructor(data: t0.q0_2, flag: Boolean, marker: Int) : this(1, data, flag)

    constructor(flag: Boolean, data: Function2<*, *, *>, marker: Int) : this(2, data, flag)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val paragraph = data as Paragraph
                val line = p1 as Int
                val selected = p2 as String
                return TextSelection(paragraph.id, null, selected, line, flag)
            }
            1 -> {
                val composer = p1 as z0.r_2
                i0.s0_2.g(data as t0.q0_2, flag, composer, z0.b_2.A(1))
                return Unit
            }
            2 -> {
                val composer = p1 as z0.r_2
                n9.a_2.f(flag, data as Function2<*, *, *>, composer, z0.b_2.A(1))
                return Unit
            }
            else -> {
                val colors = data as v0.p1_2
                val drawScope = p1 as u1.d_2
                val point = p2 as r1.b_2
                val color = colors.a(flag, true)
                val radius = v0.w1_2.b
                val center = point.a
                // The value from drawScope.y(radius) is halved before being passed, together with
                // 120 and the color from colors.a(flag, true).
                u1.d_2.x(drawScope.y(radius) / 2.0f, 120, color, center, drawScope)
                return Unit
            }
        }
    }
}
