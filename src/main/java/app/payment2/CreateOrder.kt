/*
 * Sends the payment form to the server as a POST to /api/orders and reports the result through the
 * Compose states and the callback it is given. It trims the name, email and WhatsApp fields and
 * builds a JSON body that leaves out packId and projectId when they are absent. The returned
 * orderId goes to onOrderCreated, or the error message goes into error, and busy is set back to
 * false after either outcome.
 */
package app.payment2

import androidx.compose.runtime.MutableState
import app.data.CreditPack
import app.data.OrderCreated
import app.network.ApiError
import app.network.ApiSuccess
import app.wiring.AppContainer
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun createOrder(
    app: AppContainer,
    pack: CreditPack?,
    includeProject: Boolean,
    projectId: String?,
    onOrderCreated: (String) -> Unit,
    name: MutableState<String>,
    email: MutableState<String>,
    whatsapp: MutableState<String>,
    method: MutableState<String?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val packId = pack?.id
    // The project id is sent only when includeProject is true, so includeProject false with
    // projectId "p1" leaves the key out.
    val pid = if (includeProject) projectId else null
    val n = name.value.trim(); val em = email.value.trim(); val wa = whatsapp.value.trim(); val m = method.value
    val body = buildJsonObject {
        if (packId != null) put("packId", JsonPrimitive(packId))
        if (pid != null) put("projectId", JsonPrimitive(pid))
        put("nama", JsonPrimitive(n))
        put("email", JsonPrimitive(em))
        put("whatsapp", JsonPrimitive(wa))
        // The method state may still be null here, in which case kotlinx serialization writes a
        // JSON null.
        put("method", JsonPrimitive(m))
        // The flag is always sent as true, and the function does not read any agreement state.
        put("agree", true)
    }
    when (val r = app.paymentRepository.client.post("/api/orders", body, OrderCreated.serializer(), true)) {
        is ApiSuccess -> onOrderCreated(r.value.orderId)
        is ApiError -> error.value = r.message
    }
    busy.value = false
}
