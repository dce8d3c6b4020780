/*
 * Holds document readiness, optional content and lock, a paid flag, the type and pages; absent
 * fields take their defaults.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class DocumentResponse(
    val ready: Boolean = false,
    val content: DocumentContent? = null,
    val lock: DocumentLock? = null,
    val paid: Boolean = false,
    val documentType: String? = null,
    val pages: Int? = null,
)
