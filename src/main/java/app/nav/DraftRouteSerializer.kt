/*
 * Converts the draft route to and from a structure whose single required element is the string
 * draftId. Decoding accepts index 0 only and throws UnknownFieldException for any other index. It
 * raises a missing-field error naming draftId when the input lacks it. Encoding writes draftId
 * unconditionally.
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
import pro.evnelor.app.ui.nav.DraftRoute

@OptIn(InternalSerializationApi::class)
object DraftRouteSerializer : GeneratedSerializer<DraftRoute> {
    /**
     * false marks draftId as required, which the missing-field check after the loop relies on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pro.evnelor.app.ui.nav.DraftRoute", this, 1)
        .apply { addElement("draftId", false) }

    override fun deserialize(decoder: Decoder): DraftRoute {
        val _desc = descriptor
        val _dec = decoder.beginStructure(_desc)
        var _seen = 0
        var draftId: String? = null
        var _loop = true
        // The loop ends when decodeElementIndex returns -1, meaning no elements remain.
        while (_loop) { when (val index = _dec.decodeElementIndex(_desc)) {
            -1 -> _loop = false
            0 -> {
                draftId = _dec.decodeStringElement(_desc, 0)
                _seen = 1
            }
            else -> throw UnknownFieldException(index)
        } }
        _dec.endStructure(_desc)
        // draftId is required.
        if ((_seen and 1) != 1) throwMissingFieldException(_seen, 1, _desc)
        // The bit check above ensures draftId was assigned, so the non-null assertion does not
        // throw here.
        return DraftRoute(draftId!!)
    }

    override fun serialize(encoder: Encoder, value: DraftRoute) {
        val _desc = descriptor
        val _out = encoder.beginStructure(_desc)
        _out.encodeStringElement(_desc, 0, value.draftId)
        _out.endStructure(_desc)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
