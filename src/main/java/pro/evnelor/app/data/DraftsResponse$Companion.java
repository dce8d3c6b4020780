/*
 * serializer() returns the static DraftsResponseSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DraftsResponseSerializer;

public final class DraftsResponse$Companion {
    public final KSerializer serializer() {
        return DraftsResponseSerializer.INSTANCE;
    }
}
