/*
 * Has no @Serializable annotation; holds blockIndex, optional itemIndex, text and hint.
 */
package app.data

data class SigmaUnit(val blockIndex: Int, val itemIndex: Int?, val text: String, val hint: Int)
