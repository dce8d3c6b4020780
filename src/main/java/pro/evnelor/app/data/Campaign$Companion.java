/*
 * serializer() hands back the static CampaignSerializer.INSTANCE as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CampaignSerializer;

public final class Campaign$Companion {
    public final KSerializer serializer() {
        return CampaignSerializer.INSTANCE;
    }
}
