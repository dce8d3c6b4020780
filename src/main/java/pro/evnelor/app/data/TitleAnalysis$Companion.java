/*
 * serializer() returns the static TitleAnalysisSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.TitleAnalysisSerializer;

public final class TitleAnalysis$Companion {
    public final KSerializer serializer() {
        return TitleAnalysisSerializer.INSTANCE;
    }
}
