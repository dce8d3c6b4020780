package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

/** Opsional: packId dan projectId boleh null. */
@Serializable
data class CheckoutRoute(val packId: String? = null, val projectId: String? = null)
