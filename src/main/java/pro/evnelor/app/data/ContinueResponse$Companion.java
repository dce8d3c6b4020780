/*
 * serializer() returns the static ContinueResponseSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ContinueResponseSerializer;

public final class ContinueResponse$Companion {
    public final KSerializer serializer() {
        return ContinueResponseSerializer.instance;
    }
}
