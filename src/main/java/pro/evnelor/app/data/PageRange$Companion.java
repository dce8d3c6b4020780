/*
 * serializer() hands back the static PageRangeSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.PageRangeSerializer;

public final class PageRange$Companion {
    public final KSerializer serializer() {
        return PageRangeSerializer.INSTANCE;
    }
}
