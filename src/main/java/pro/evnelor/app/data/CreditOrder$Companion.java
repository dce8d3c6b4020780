/*
 * serializer() returns the static CreditOrderSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CreditOrderSerializer;

public final class CreditOrder$Companion {
    public final KSerializer serializer() {
        return CreditOrderSerializer.INSTANCE;
    }
}
