package app.util

/** A document type that a template card offers. */
data class DocTemplate(val type: String)
