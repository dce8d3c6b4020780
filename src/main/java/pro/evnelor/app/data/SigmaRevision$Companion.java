/*
 * serializer() returns the static SigmaRevisionSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaRevisionSerializer;

public final class SigmaRevision$Companion {
    public final KSerializer serializer() {
        return SigmaRevisionSerializer.INSTANCE;
    }
}
