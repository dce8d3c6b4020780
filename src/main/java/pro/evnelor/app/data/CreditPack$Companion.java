/*
 * serializer() hands back the static CreditPackSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CreditPackSerializer;

public final class CreditPack$Companion {
    public final KSerializer serializer() {
        return CreditPackSerializer.INSTANCE;
    }
}
