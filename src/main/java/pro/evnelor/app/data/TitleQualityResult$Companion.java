/*
 * serializer() returns the static TitleQualityResultSerializer.instance field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.TitleQualityResultSerializer;

public final class TitleQualityResult$Companion {

    public final KSerializer serializer() {
        return TitleQualityResultSerializer.instance;
    }
}
