/*
 * Serializable route data holding one required orderId with no default value.
 */
package pro.evnelor.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class PaymentRoute(val orderId: String)
