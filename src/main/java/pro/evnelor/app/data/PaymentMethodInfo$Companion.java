/*
 * serializer() returns the static PaymentMethodInfoSerializer.instance from package data as a
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import data.PaymentMethodInfoSerializer;

public final class PaymentMethodInfo$Companion {

    public final KSerializer serializer() {
        return PaymentMethodInfoSerializer.instance;
    }
}
