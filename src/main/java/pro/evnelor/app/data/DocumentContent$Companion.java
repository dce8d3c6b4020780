/*
 * serializer() returns the static DocumentContentSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DocumentContentSerializer;

public final class DocumentContent$Companion {
    public final KSerializer serializer() {
        return DocumentContentSerializer.INSTANCE;
    }
}
