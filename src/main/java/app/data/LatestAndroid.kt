/*
 * Serializable description of the newest Android release: version code and name, apkUrl, sha256,
 * size in bytes, release time and notes.
 */
package app.data

import kotlinx.serialization.Serializable

/**
 * Zero and empty-string defaults let a payload with missing fields still decode.
 */
@Serializable
data class LatestAndroid(
    val versionCode: Int = 0,
    val versionName: String = "",
    val apkUrl: String = "",
    val sha256: String = "",
    val sizeBytes: Long = 0,
    val releasedAt: String = "",
    val notes: List<String> = emptyList(),
)
