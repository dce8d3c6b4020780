/*
 * serializer() returns the static ProjectItemSerializer.INSTANCE field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ProjectItemSerializer;

public final class ProjectItem$Companion {
    public final KSerializer serializer() {
        return ProjectItemSerializer.INSTANCE;
    }
}
