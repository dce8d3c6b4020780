/*
 * serializer() hands back the static TitleIdeaSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.TitleIdeaSerializer;

public final class TitleIdea$Companion {
    public final KSerializer serializer() {
        return TitleIdeaSerializer.INSTANCE;
    }
}
