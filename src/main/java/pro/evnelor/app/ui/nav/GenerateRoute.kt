package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

/** Opsional: semua field boleh null. */
@Serializable
data class GenerateRoute(
    val title: String? = null,
    val type: String? = null,
    val rumusan: String? = null,
    val pembahasan: String? = null,
)
