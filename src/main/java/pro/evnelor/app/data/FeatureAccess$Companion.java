/*
 * serializer() returns the static FeatureAccessSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.FeatureAccessSerializer;

public final class FeatureAccess$Companion {
    public final KSerializer serializer() {
        return FeatureAccessSerializer.INSTANCE;
    }
}
