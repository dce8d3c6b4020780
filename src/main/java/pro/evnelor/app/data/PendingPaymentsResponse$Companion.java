/*
 * serializer() returns the static PendingPaymentsResponseSerializer.INSTANCE field as a raw
 * kotlinx KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.PendingPaymentsResponseSerializer;

public final class PendingPaymentsResponse$Companion {
    public final KSerializer serializer() {
        return PendingPaymentsResponseSerializer.INSTANCE;
    }
}
