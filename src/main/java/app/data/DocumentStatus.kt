package app.data

/** A project's status as the dashboard's recent cards label it. */
data class DocumentStatus(val label: String)
