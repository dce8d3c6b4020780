/*
 * serializer() returns the static MakalahOutlineSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.MakalahOutlineSerializer;

public final class MakalahOutline$Companion {

    public final KSerializer serializer() {
        return MakalahOutlineSerializer.instance;
    }
}
