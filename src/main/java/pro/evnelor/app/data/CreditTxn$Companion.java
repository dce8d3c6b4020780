/*
 * serializer() hands back the static CreditTxnSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CreditTxnSerializer;

public final class CreditTxn$Companion {
    public final KSerializer serializer() {
        return CreditTxnSerializer.INSTANCE;
    }
}
