/*
 * serializer() returns the static CreateProjectResponseSerializer.instance field as a raw kotlinx
 * KSerializer.
 */
package pro.evnelor.app.data;

import kotlinx.serialization.KSerializer;

import app.data.CreateProjectResponseSerializer;

public final class CreateProjectResponse$Companion {

    public final KSerializer serializer() {
        return CreateProjectResponseSerializer.instance;
    }
}
