/*
 * serializer() returns the static RegistrationNoticeSerializer.INSTANCE field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.RegistrationNoticeSerializer;

public final class RegistrationNotice$Companion {
    public final KSerializer serializer() {
        return RegistrationNoticeSerializer.INSTANCE;
    }
}
