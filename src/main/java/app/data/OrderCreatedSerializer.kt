/*
 * Converts OrderCreated to and from any kotlinx.serialization format using element indexes 0 to 3,
 * shared by the descriptor, the decode loop and the encode calls. orderId is the one required
 * element. amount, kind and gateway fall back to 0, "CREDITS" and "PAKASIR" when absent, and are
 * left out on encode while they hold those values.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object OrderCreatedSerializer : GeneratedSerializer<OrderCreated> {
 override val descriptor: SerialDescriptor

 init {
  val initd = {
    val children = childSerializers()
    buildClassSerialDescriptor("pro.evnelor.app.data.OrderCreated") {
      element("orderId", children[0].descriptor, isOptional = false)
      element("amount", children[1].descriptor, isOptional = true)
      element("kind", children[2].descriptor, isOptional = true)
      element("gateway", children[3].descriptor, isOptional = true)
    }
  }
  descriptor = initd()
 }

 override fun deserialize(decoder: Decoder): OrderCreated {
     val descriptor = descriptor
     val input = decoder.beginStructure(descriptor)
     // Bit 1 marks orderId as read; the other bits are set but only that one is checked.
     var seen = 0
     var orderId:String? = null
     var amount = 0
     // These literals must equal the data class defaults, so decoding without a key and
     // constructing without that argument agree.
     var kind = "CREDITS"
     var gateway = "PAKASIR"
     var reading = 1
     while(reading!=0){val index=input.decodeElementIndex(descriptor)
      when(index){
       -1->reading=0
       0->{orderId = input.decodeStringElement(descriptor, 0); seen = seen or 1}
       1->{amount = input.decodeIntElement(descriptor, 1); seen = seen or 2}
       2->{kind = input.decodeStringElement(descriptor, 2); seen = seen or 4}
       3->{gateway = input.decodeStringElement(descriptor, 3); seen = seen or 8}
       else -> throw SerializationException("An unknown field for index $index")}}
     input.endStructure(descriptor)
     // A missing orderId raises MissingFieldException with the serial name, before the !! below
     // can be reached.
     if ((seen and 1) != 1) throw MissingFieldException(listOf("orderId"), descriptor.serialName)
     return OrderCreated(orderId!!, amount, kind, gateway)
 }

 override fun serialize(encoder: Encoder, value: OrderCreated) {
     val orderId = value.orderId
     val gateway = value.gateway
     val kind = value.kind
     val amount = value.amount
     val descriptor = descriptor
     val output = encoder.beginStructure(descriptor)
     output.encodeStringElement(descriptor, 0, orderId)
     if (output.shouldEncodeElementDefault(descriptor, 1)||
        amount!=0)output.encodeIntElement(descriptor, 1, amount)
     // E.g. OrderCreated("o1", 100) with defaults off encodes orderId and amount only, since kind
     // still equals "CREDITS" and gateway equals "PAKASIR".
     if (output.shouldEncodeElementDefault(descriptor, 2)||
        kind!="CREDITS")output.encodeStringElement(descriptor, 2, kind)
     if (output.shouldEncodeElementDefault(descriptor, 3)||
        gateway!="PAKASIR")output.encodeStringElement(descriptor, 3, gateway)
     output.endStructure(descriptor)
 }

 /**
  * Order must match element indexes 0 to 3 used by the descriptor.
  */
 override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
  String.serializer(),
  Int.serializer(),
  String.serializer(),
  String.serializer())

}
