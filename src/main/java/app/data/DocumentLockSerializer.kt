/*
 * Serializable lock holding locked headings, a reference count and sample references, each
 * defaulting to empty or zero.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class DocumentLock(
    val lockedHeadings: List<String> = emptyList(),
    val referenceCount: Int = 0,
    val sampleReferences: List<String> = emptyList(),
)
