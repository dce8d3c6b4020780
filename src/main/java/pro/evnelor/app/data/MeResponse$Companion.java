/*
 * serializer() hands back the static MeResponseSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.MeResponseSerializer;

public final class MeResponse$Companion {
    public final KSerializer serializer() {
        return MeResponseSerializer.INSTANCE;
    }
}
