/*
 * Holds a project status's label, tone and locked flag for display.
 */
package app.info

data class ProjectStatusInfo(val label: String, val tone: String, val locked: Boolean)
