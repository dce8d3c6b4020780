/*
 * serializer() returns the static SecureCookieJarStoredSerializer.INSTANCE from app.network, typed
 * as a raw KSerializer.
 */
package pro.evnelor.app.core.net;

import kotlinx.serialization.KSerializer;

import app.network.SecureCookieJarStoredSerializer;

public final class SecureCookieJar$Stored$Companion {
    public final KSerializer serializer() {
        return SecureCookieJarStoredSerializer.INSTANCE;
    }
}
