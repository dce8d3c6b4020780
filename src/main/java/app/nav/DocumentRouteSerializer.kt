/*
 * Reads and writes the document route as a structure with one required string element, projectId.
 * Decoding loops over the indices the decoder reports and throws UnknownFieldException for any
 * index other than 0. After the loop it raises a missing-field error if projectId never appeared.
 * Encoding always writes the field, since it has no default to skip.
 */
package app.nav

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import pro.evnelor.app.ui.nav.DocumentRoute

@OptIn(InternalSerializationApi::class)
object DocumentRouteSerializer : GeneratedSerializer<DocumentRoute> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pro.evnelor.app.ui.nav.DocumentRoute", this, 1)
        .apply { addElement("projectId", false) }

    override fun deserialize(decoder: Decoder): DocumentRoute {
        val _desc = descriptor
        val _dec = decoder.beginStructure(_desc)
        // With a single field, _seen is simply set to 1 rather than combined into a larger mask.
        var _seen = 0
        var projectId: String? = null
        var _loop = true
        while (_loop) { when (val index = _dec.decodeElementIndex(_desc)) {
            -1 -> _loop = false
            0 -> {
                projectId = _dec.decodeStringElement(_desc, 0)
                _seen = 1
            }
            else -> throw UnknownFieldException(index)
        } }
        _dec.endStructure(_desc)
        // projectId is required.
        if ((_seen and 1) != 1) throwMissingFieldException(_seen, 1, _desc)
        // Reaching this line means the bit check passed and projectId holds a decoded string, so
        // the non-null assertion does not throw.
        return DocumentRoute(projectId!!)
    }

    override fun serialize(encoder: Encoder, value: DocumentRoute) {
        val _desc = descriptor
        val _out = encoder.beginStructure(_desc)
        _out.encodeStringElement(_desc, 0, value.projectId)
        _out.endStructure(_desc)
    }

    /**
     * One serializer per element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
