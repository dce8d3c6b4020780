/*
 * serializer() returns the static SigmaUnitChangeSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaUnitChangeSerializer;

public final class SigmaUnitChange$Companion {

    public final KSerializer serializer() {
        return SigmaUnitChangeSerializer.instance;
    }
}
