/*
 * serializer() returns the static PendingPaymentSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.PendingPaymentSerializer;

public final class PendingPayment$Companion {
    public final KSerializer serializer() {
        return PendingPaymentSerializer.INSTANCE;
    }
}
