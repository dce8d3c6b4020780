/*
 * serializer() returns the static SigmaAnswerSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaAnswerSerializer;

public final class SigmaAnswer$Companion {
    public final KSerializer serializer() {
        return SigmaAnswerSerializer.INSTANCE;
    }
}
