package app.draft3

/** Status layar proses generate. */
data class ProcessingState(
    val stage: Int,
    val run: ProcessingStatus,
    val message: String?,
    val slow: Boolean,
    val detailTick: Int,
)
