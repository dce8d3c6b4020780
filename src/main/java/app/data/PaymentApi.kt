package app.data

import app.network.ApiClient

/**
 * Client holder for the payment calls: callers reach `/api/orders`, order status and
 * `/api/auth/payments` through [client].
 */
class PaymentApi(
    val client: ApiClient,
)
