package app.update

import app.data.LatestAndroid

/**
 * The newest release the app knows of (home's update card, ConnectionCheckJob). UpdateChecker
 * holds it, so it implements this and the container hands the checker out under this name.
 */
interface ReleaseInfo {
    val latest: LatestAndroid?
}

/** Home's update card: Hidden once dismissed; the release check runs only while Idle or Current. */
enum class UpdateStatus { Idle, Current, Hidden }

/**
 * The account version row compares the download state with UpdateState.Idle; a typealias can't
 * reach DownloadState's nested objects, so this names the one it needs.
 */
object UpdateState {
    val Idle: DownloadState get() = DownloadState.Idle
}
