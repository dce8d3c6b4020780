/*
 * serializer() returns the static LatestAndroidSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.LatestAndroidSerializer;

public final class LatestAndroid$Companion {
    public final KSerializer serializer() {
        return LatestAndroidSerializer.INSTANCE;
    }
}
