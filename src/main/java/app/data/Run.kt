package app.data

/** A run of text (x) with its formatting flags (b, i, u, sup, sub, br). */
data class Run(
    val x: String,
    val b: Boolean = false,
    val i: Boolean = false,
    val u: Boolean = false,
    val sup: Boolean = false,
    val sub: Boolean = false,
    val br: Boolean = false,
)
