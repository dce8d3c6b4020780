/*
 * Serializable status of authentication, unlimited use, remaining count and last TitleAnalysis;
 * absent fields decode as false or null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class TitleQualityStatus(val authenticated: Boolean = false, val unlimited: Boolean = false, val remaining: Int? = null, val lastResult: TitleAnalysis? = null)
