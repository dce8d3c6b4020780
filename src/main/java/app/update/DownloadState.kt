package app.update

/**
 * Where the APK update stands. Downloading (progress 0..1) and Failed(message) are the two states
 * with data. Not sealed, because Downloading is a Java class, and Java cannot implement a sealed
 * Kotlin interface.
 */
interface DownloadState {
    /** No newer release is known. */
    data object Idle : DownloadState

    /** A newer release is known and its APK is not in the cache yet. */
    data object Available : DownloadState

    /** The APK of the newer release is in the cache. */
    data object Ready : DownloadState
}

/** The name SessionViewModel checks the Available state by. */
typealias UpdateAvailable = DownloadState.Available
