/*
 * serializer() hands back the static CampusLogoSerializer.instance as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CampusLogoSerializer;

public final class CampusLogo$Companion {

    public final KSerializer serializer() {
        return CampusLogoSerializer.instance;
    }
}
