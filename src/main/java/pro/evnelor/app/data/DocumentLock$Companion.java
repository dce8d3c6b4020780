/*
 * serializer() returns the static DocumentLockSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DocumentLockSerializer;

public final class DocumentLock$Companion {
    public final KSerializer serializer() {
        return DocumentLockSerializer.INSTANCE;
    }
}
