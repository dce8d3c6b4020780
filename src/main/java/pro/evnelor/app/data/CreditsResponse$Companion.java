/*
 * serializer() returns the static CreditsResponseSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CreditsResponseSerializer;

public final class CreditsResponse$Companion {
    public final KSerializer serializer() {
        return CreditsResponseSerializer.INSTANCE;
    }
}
