/*
 * Holds an account's profile, credit balance, tier, admin flag and onboarding answers as a
 * serializable record; every field but id and email has a default, so a payload missing them
 * decodes to null, 0, false or "FREE".
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class AppUser(
    val id: String,
    val email: String,
    val name: String? = null,
    val avatarUrl: String? = null,    
    val credits: Int = 0,
    val creditsAtLastTopUp: Int? = null,
    val hasGeneratedDocument: Boolean = false,
    val freeGenerationAvailable: Boolean? = null,
    val freeGenerationResetsAt: String? = null,
    val hasLifetimeDownloadAccess: Boolean = false,
    val tier: String = "FREE",
    val isAdmin: Boolean = false,

    val onboardedAt: String? = null,
    val nickname: String? = null,
    val prodi: String? = null,
    val jenjang: String? = null,
    val thesisStage: String? = null,
    val method: String? = null,
    val citationStyle: String? = null,
) {
    // The nickname, or else the first word of the account name, then a neutral "Mahasiswa".
    // Blank values are skipped.
    val displayName: String
        get() {
            val nick = nickname?.takeIf { !it.isBlank() }
            if (nick != null) return nick
            // Example: nickname "  " and name "Ana Putri" give "Ana"; a name that starts with a
            // space has an empty first word, so it falls through to "Mahasiswa", as does a null
            // name.
            return name?.substringBefore(' ')?.takeIf { it.isNotBlank() } ?: "Mahasiswa"
        }
}
