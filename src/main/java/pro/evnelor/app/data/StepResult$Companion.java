/*
 * serializer() hands back the static StepResultSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.StepResultSerializer;

public final class StepResult$Companion {
    public final KSerializer serializer() {
        return StepResultSerializer.INSTANCE;
    }
}
