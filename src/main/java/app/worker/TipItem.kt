package app.worker

/** One daily tip as posted: a TipCatalog entry with its {name} already filled in. */
data class TipItem(
    val title: String,
    val body: String,
)
