/*
 * serializer() returns the static PaymentDetailSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.PaymentDetailSerializer;

public final class PaymentDetail$Companion {
    public final KSerializer serializer() {
        return PaymentDetailSerializer.INSTANCE;
    }
}
