/*
 * Reads and writes ProjectsResponse as one optional list of ProjectItem, with each item handled by
 * ProjectItem's own serializer. A missing key leaves the local null, which becomes an empty list.
 * On output an empty list is skipped unless the format forces defaults.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object ProjectsResponseSerializer : GeneratedSerializer<ProjectsResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "pro.evnelor.app.data.ProjectsResponse"
    ) {
        // Reuses the list serializer's descriptor, so formats see projects as a list of
        // ProjectItem structures.
        element("projects", ListSerializer(ProjectItem.serializer()).descriptor, isOptional = true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        builtinSerializer(lazy { ListSerializer(ProjectItem.serializer()) }),
    )

    override fun deserialize(decoder: Decoder): ProjectsResponse {
        val dec = decoder.beginStructure(descriptor)
        var codecMask = 0
        // Nullable so deserialize can tell that no projects element arrived; the ?: below then
        // substitutes emptyList().
        var projects: List<ProjectItem>? = null
        while (true) when (val i = dec.decodeElementIndex(descriptor)) {
            0 -> { projects = dec.decodeSerializableElement(
                descriptor, 0, builtinSerializer(lazy { ListSerializer(ProjectItem.serializer()) }), projects)
                codecMask = codecMask or (1 shl 0) }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(i)
        }
        dec.endStructure(descriptor)
        return ProjectsResponse(projects = projects ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: ProjectsResponse) {
        val target = encoder.beginStructure(descriptor)
        // Compares by list equality, so any empty list counts as the default: [] is omitted and
        // [x] is written.
        if (target.shouldEncodeElementDefault(descriptor, 0) || value.projects != emptyList<ProjectItem>()) {
            target.encodeSerializableElement(
                descriptor, 0, builtinSerializer(lazy { ListSerializer(ProjectItem.serializer()) }), value.projects)
        }
        target.endStructure(descriptor)
    }
}
private fun <T> builtinSerializer(lazy: Lazy<KSerializer<T>>) = lazy.value
