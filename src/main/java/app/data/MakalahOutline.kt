/*
 * Serializable holder of two string lists, empty when a field is absent.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class MakalahOutline(val rumusanMasalah: List<String> = emptyList(), val pembahasan: List<String> = emptyList())
