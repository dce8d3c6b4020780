package app.wiring

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The dashboard's status card (AppContainer.service): the id of the pending order it points at,
 * null while there is none. The card's close button opens that order's payment; handle() sets
 * the card aside for this order.
 */
class ServiceStatus {
    val statusFlow = MutableStateFlow<String?>(null)

    private val handled = mutableSetOf<String>()

    /** Shows the first pending order that was not set aside. */
    fun show(orderIds: List<String>) {
        statusFlow.value = orderIds.firstOrNull { it !in handled }
    }

    suspend fun handle(value: String) {
        handled += value
        if (statusFlow.value == value) statusFlow.value = null
    }
}
