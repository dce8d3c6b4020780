package app.session

import app.data.Announcement
import app.data.AppConfig
import app.data.AppUser
import app.data.FeatureAccess
import app.data.PromoState

/**
 * Session + device-level config snapshot; screens read from this.
 */
data class SessionState(
    val start: Screen = Screen.Loading,
    val user: AppUser? = null, // null = guest / logged-out
    val config: AppConfig,
    val features: FeatureAccess = FeatureAccess(),
    val promo: PromoState? = null, // null = hidden
    val announcement: Announcement? = null, // null = hidden
    val updateRequired: Boolean = false,
    /** One-shot session-expired notice; cleared by resetState(). */
    val sessionExpiredNotice: Boolean = false
)
