/*
 * serializer() returns the static ReleaseNoteSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ReleaseNoteSerializer;

public final class ReleaseNote$Companion {
    public final KSerializer serializer() {
        return ReleaseNoteSerializer.INSTANCE;
    }
}
