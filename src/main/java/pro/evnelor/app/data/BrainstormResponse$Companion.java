/*
 * serializer() returns the static BrainstormResponseSerializer.INSTANCE field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.BrainstormResponseSerializer;

public final class BrainstormResponse$Companion {
    public final KSerializer serializer() {
        return BrainstormResponseSerializer.INSTANCE;
    }
}
