/*
 * serializer() returns the static LogosResponseSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.LogosResponseSerializer;

public final class LogosResponse$Companion {
    public final KSerializer serializer() {
        return LogosResponseSerializer.INSTANCE;
    }
}
