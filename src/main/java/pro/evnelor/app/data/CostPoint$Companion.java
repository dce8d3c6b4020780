/*
 * serializer() hands back the static CostPointSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CostPointSerializer;

public final class CostPoint$Companion {
    public final KSerializer serializer() {
        return CostPointSerializer.INSTANCE;
    }
}
