/*
 * serializer() hands back the static SigmaNotesSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaNotesSerializer;

public final class SigmaNotes$Companion {
    public final KSerializer serializer() {
        return SigmaNotesSerializer.INSTANCE;
    }
}
