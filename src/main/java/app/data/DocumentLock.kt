/*
 * Serializable lock summary; every field has a default, so missing keys decode as empty or zero.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class DocumentLock(
    val lockedHeadings: List<String> = emptyList(),
    val referenceCount: Int = 0,
    val sampleReferences: List<String> = emptyList(),
)
