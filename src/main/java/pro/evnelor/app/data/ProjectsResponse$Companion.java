/*
 * serializer() returns the static ProjectsResponseSerializer.instance field as a raw KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.ProjectsResponseSerializer;

public final class ProjectsResponse$Companion {

    public final KSerializer serializer() {
        return ProjectsResponseSerializer.instance;
    }
}
