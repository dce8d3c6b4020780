/*
 * serializer() returns the static SavedDraftInputsSerializer.INSTANCE from app.prefs, typed as a
 * raw KSerializer.
 */
package pro.evnelor.app.core.store;

import kotlinx.serialization.KSerializer;

import app.prefs.SavedDraftInputsSerializer;

public final class SavedDraftInputs$Companion {
    public final KSerializer serializer() {
        return SavedDraftInputsSerializer.INSTANCE;
    }
}
