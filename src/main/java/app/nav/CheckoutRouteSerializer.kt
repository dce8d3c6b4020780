/*
 * Converts the checkout route to and from a structure of two optional nullable strings. Decoding
 * records in a bit mask which elements appeared, and fields that never appeared fall back to the
 * route's defaults. Encoding skips any field that still equals its default unless the format asks
 * for defaults. Every method addresses fields by index, so the element order in descriptor and
 * childSerializers must stay in step.
 */
package app.nav

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import pro.evnelor.app.ui.nav.CheckoutRoute

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CheckoutRouteSerializer : GeneratedSerializer<CheckoutRoute> {
    /**
     * Element 0 is packId and element 1 is projectId; true marks each one as optional, so input
     * may lack either or both.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pro.evnelor.app.ui.nav.CheckoutRoute", this, 2)
        .apply {
            addElement("packId", true)
            addElement("projectId", true) }

    override fun deserialize(decoder: Decoder): CheckoutRoute {
        val _desc = descriptor
        val _dec = decoder.beginStructure(_desc)
        // Bit 1 is set once packId is read and bit 2 once projectId is read; a repeated element
        // only sets its bit again.
        var _seen = 0
        var packId: String? = null
        var projectId: String? = null
        var _loop = true
        while (_loop) { when (val index = _dec.decodeElementIndex(_desc)) {
            -1 -> _loop = false
            0 -> {
                packId = _dec.decodeNullableSerializableElement(_desc, 0, String.serializer(), packId)
                _seen = _seen or 1
            }
            1 -> {
                projectId = _dec.decodeNullableSerializableElement(_desc, 1, String.serializer(), projectId)
                _seen = _seen or 2
            }
            else -> throw UnknownFieldException(index)
        } }
        _dec.endStructure(_desc)
        // Fields that were not read keep the route's own defaults.
        return when (_seen) {
            0 -> CheckoutRoute()
            1 -> CheckoutRoute(packId = packId)
            // For example, input holding only projectId gives _seen 2, so projectId is passed and
            // packId keeps its default; input holding both gives 3 and takes the else branch.
            2 -> CheckoutRoute(projectId = projectId)
            else -> CheckoutRoute(packId = packId, projectId = projectId)
        }
    }

    override fun serialize(encoder: Encoder, value: CheckoutRoute) {
        val _desc = descriptor
        val _out = encoder.beginStructure(_desc)
        // A fresh default instance is built on each call only to compare each field against.
        val _defaults = CheckoutRoute()
        // Optional fields still holding their default are written only when the format asks for defaults.
        if (_out.shouldEncodeElementDefault(_desc, 0) || value.packId != _defaults.packId) {
            _out.encodeNullableSerializableElement(_desc, 0, String.serializer(), value.packId)
        }
        if (_out.shouldEncodeElementDefault(_desc, 1) || value.projectId != _defaults.projectId) {
            _out.encodeNullableSerializableElement(_desc, 1, String.serializer(), value.projectId)
        }
        _out.endStructure(_desc)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)
}
