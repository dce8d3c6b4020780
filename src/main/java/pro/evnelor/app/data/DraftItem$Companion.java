/*
 * serializer() hands back the static DraftItemSerializer.instance as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.DraftItemSerializer;

public final class DraftItem$Companion {

    public final KSerializer serializer() {
        return DraftItemSerializer.instance;
    }
}
