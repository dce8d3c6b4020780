/*
 * serializer() hands back the static ReferenceSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ReferenceSerializer;

public final class Reference$Companion {
    public final KSerializer serializer() {
        return ReferenceSerializer.INSTANCE;
    }
}
