/*
 * serializer() hands back the static OkResponseSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.OkResponseSerializer;

public final class OkResponse$Companion {

    public final KSerializer serializer() {
        return OkResponseSerializer.INSTANCE;
    }
}
