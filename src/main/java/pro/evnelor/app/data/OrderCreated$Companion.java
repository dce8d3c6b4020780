/*
 * serializer() returns the static OrderCreatedSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.OrderCreatedSerializer;

public final class OrderCreated$Companion {
    public final KSerializer serializer() {
        return OrderCreatedSerializer.INSTANCE;
    }
}
