/*
 * serializer() hands back the static DocSectionSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DocSectionSerializer;

public final class DocSection$Companion {
    public final KSerializer serializer() {
        return DocSectionSerializer.INSTANCE;
    }
}
