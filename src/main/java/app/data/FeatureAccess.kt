package app.data

import kotlinx.serialization.Serializable

/** Akses fitur per-flag. Flag yang belum ada dianggap nonaktif. */
@Serializable
data class FeatureAccess(
    val enabled: Map<String, Boolean> = emptyMap(),
    val adminOnly: List<String> = emptyList(),
) {
    /**
     * A missing key counts as disabled, the same as an explicit false.
     */
    fun isEnabled(feature: String): Boolean = enabled[feature] == true
}
