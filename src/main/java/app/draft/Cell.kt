/*
 * Holds a cell's text plus a flag marking it as a header.
 */
package app.draft

data class Cell(val text: String, val header: Boolean)
