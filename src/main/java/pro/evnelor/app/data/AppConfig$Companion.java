/*
 * serializer() hands back the static AppConfigSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.AppConfigSerializer;

public final class AppConfig$Companion {

    public final KSerializer serializer() {
        return AppConfigSerializer.INSTANCE;
    }
}
