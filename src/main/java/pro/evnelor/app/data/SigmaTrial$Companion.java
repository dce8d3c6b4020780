/*
 * serializer() hands back the static SigmaTrialSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaTrialSerializer;

public final class SigmaTrial$Companion {
    public final KSerializer serializer() {
        return SigmaTrialSerializer.INSTANCE;
    }
}
