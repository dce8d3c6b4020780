/*
 * serializer() hands back the static ProfileSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ProfileSerializer;

public final class Profile$Companion {
    public final KSerializer serializer() {
        return ProfileSerializer.INSTANCE;
    }
}
