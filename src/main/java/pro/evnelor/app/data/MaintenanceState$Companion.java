/*
 * serializer() returns the static MaintenanceStateSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.MaintenanceStateSerializer;

public final class MaintenanceState$Companion {

    public final KSerializer serializer() {
        return MaintenanceStateSerializer.instance;
    }
}
