/*
 * serializer() returns the static TitleQualityStatusSerializer.INSTANCE field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.TitleQualityStatusSerializer;

public final class TitleQualityStatus$Companion {
    public final KSerializer serializer() {
        return TitleQualityStatusSerializer.INSTANCE;
    }
}
