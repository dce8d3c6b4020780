/*
 * serializer() hands back the static AppUserSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.AppUserSerializer;

public final class AppUser$Companion {
    public final KSerializer serializer() {
        return AppUserSerializer.INSTANCE;
    }
}
