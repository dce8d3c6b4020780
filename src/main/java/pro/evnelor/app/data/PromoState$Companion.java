/*
 * serializer() hands back the static PromoStateSerializer.instance as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.PromoStateSerializer;

public final class PromoState$Companion {

    public final KSerializer serializer() {
        return PromoStateSerializer.instance;
    }
}
