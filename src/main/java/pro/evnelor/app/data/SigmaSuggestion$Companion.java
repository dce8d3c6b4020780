/*
 * serializer() returns the static SigmaSuggestionSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaSuggestionSerializer;

public final class SigmaSuggestion$Companion {
    public final KSerializer serializer() {
        return SigmaSuggestionSerializer.INSTANCE;
    }
}
