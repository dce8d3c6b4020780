/*
 * actionsLeft and asksLeft counts plus optional resetsAt, all defaulted when absent.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class SigmaTrial(val actionsLeft: Int = 0, val asksLeft: Int = 0, val resetsAt: String? = null)
