package app.update

/** State gagal beserta pesan error-nya. */
data class Failed(val message: String) : DownloadState
