/*
 * serializer() returns the static OrderStatusSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.OrderStatusSerializer;

public final class OrderStatus$Companion {
    public final KSerializer serializer() {
        return OrderStatusSerializer.INSTANCE;
    }
}
