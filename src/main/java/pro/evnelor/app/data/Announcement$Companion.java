/*
 * serializer() returns the static AnnouncementSerializer.INSTANCE field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.AnnouncementSerializer;

public final class Announcement$Companion {
    public final KSerializer serializer() {
        return AnnouncementSerializer.INSTANCE;
    }
}
