/*
 * serializer() returns the static LoginResponseSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.LoginResponseSerializer;

public final class LoginResponse$Companion {
    public final KSerializer serializer() {
        return LoginResponseSerializer.INSTANCE;
    }
}
