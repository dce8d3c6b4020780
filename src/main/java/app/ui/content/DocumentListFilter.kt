package app.ui.content

import app.data.ProjectItem

/**
 * The documents list's status filter chips, in this order. A chip's label counts its projects in
 * the whole list; without the user's plan, a DONE project counts as locked while it is unpaid.
 */
enum class DocumentListFilter(private val title: String) {
    All("Semua"),
    Done("Selesai"),
    Locked("Terkunci"),
    Progress("Proses");

    fun label(projects: List<ProjectItem>): String {
        val count = when (this) {
            All -> projects.size
            Done -> projects.count { it.status == "DONE" && it.paid }
            Locked -> projects.count { it.status == "DONE" && !it.paid }
            Progress -> projects.count { it.status != "DONE" }
        }
        return "$title · $count"
    }
}
