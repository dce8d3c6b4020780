package app.data

/** A run of text with its formatting flags (b, i, u, sup, sub, br); JSON calls the text x. */
data class Run(
    val text: String,
    val b: Boolean = false,
    val i: Boolean = false,
    val u: Boolean = false,
    val sup: Boolean = false,
    val sub: Boolean = false,
    val br: Boolean = false,
)
