/*
 * serializer() returns the static ProfileResponseSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ProfileResponseSerializer;

public final class ProfileResponse$Companion {

    public final KSerializer serializer() {
        return ProfileResponseSerializer.instance;
    }
}
