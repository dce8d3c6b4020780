/*
 * serializer() returns the static SigmaSectionHtmlSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.SigmaSectionHtmlSerializer;

public final class SigmaSectionHtml$Companion {
    public final KSerializer serializer() {
        return SigmaSectionHtmlSerializer.INSTANCE;
    }
}
