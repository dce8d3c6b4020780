/*
 * serializer() returns the static DocumentResponseSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DocumentResponseSerializer;

public final class DocumentResponse$Companion {
    public final KSerializer serializer() {
        return DocumentResponseSerializer.INSTANCE;
    }
}
