/*
 * A serializable title analysis result with cache, unlimited and remaining-count fields, all with
 * defaults.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class TitleQualityResult(
    val analysis: TitleAnalysis? = null,
    val cached: Boolean = false,
    val unlimited: Boolean = false,
    val remaining: Int? = null,
)
