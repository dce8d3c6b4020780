/*
 * serializer() returns the static SigmaStatusSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaStatusSerializer;

public final class SigmaStatus$Companion {

    public final KSerializer serializer() {
        return SigmaStatusSerializer.instance;
    }
}
