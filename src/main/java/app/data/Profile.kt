package app.data

import kotlinx.serialization.Serializable

/**
 * Per-user profile with onboarding answers and identity facts.
 */
@Serializable
data class Profile(
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val jenjang: String? = "S1",
    val kampus: String? = null,
    val prodi: String? = null,
    val fakultas: String? = null,
    val thesisStage: String? = null,
    val targetTimeline: String? = null,
    val hasSupervisor: Boolean? = null,
    val interests: List<String> = emptyList(),
    val method: String? = null,
    val citationStyle: String? = "APA",
    val challenges: List<String> = emptyList(),
    val aiTone: String? = "santai",
    val onboardedAt: String? = null,
)
