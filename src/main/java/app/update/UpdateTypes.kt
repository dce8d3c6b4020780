package app.update

/**
 * The account version row compares the download state with UpdateState.Idle; a typealias can't
 * reach DownloadState's nested objects, so this names the one it needs.
 */
object UpdateState {
    val Idle: DownloadState get() = DownloadState.Idle
}
