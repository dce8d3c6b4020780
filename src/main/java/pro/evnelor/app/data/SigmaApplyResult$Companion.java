/*
 * serializer() returns the static SigmaApplyResultSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaApplyResultSerializer;

public final class SigmaApplyResult$Companion {
    public final KSerializer serializer() {
        return SigmaApplyResultSerializer.INSTANCE;
    }
}
