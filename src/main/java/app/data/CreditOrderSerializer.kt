/*
 * Converts CreditOrder to and from any kotlinx.serialization format, one element at a time. The
 * descriptor built at startup from childSerializers fixes an index for each field, and deserialize
 * and serialize address fields by those same indexes, so all three must stay in the same order.
 * Decoding starts from the data class defaults and requires only id. Encoding always writes id and
 * leaves out other fields that still hold their default, unless the format asks for defaults.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object CreditOrderSerializer : GeneratedSerializer<CreditOrder> {
 override val descriptor: SerialDescriptor

 init {
  // The descriptor is built in init because element descriptors come from childSerializers; only
  // id is non-optional, matching the one constructor parameter without a default.
  val initd = {
    val children = childSerializers()
    buildClassSerialDescriptor("pro.evnelor.app.data.CreditOrder") {
      element("id", children[0].descriptor, isOptional = false)
      element("amount", children[1].descriptor, isOptional = true)
      element("credits", children[2].descriptor, isOptional = true)
      element("status", children[3].descriptor, isOptional = true)
      element("method", children[4].descriptor, isOptional = true)
      element("createdAt", children[5].descriptor, isOptional = true)
    }
  }
  descriptor = initd()
 }

 override fun deserialize(decoder: Decoder): CreditOrder {
     val descriptor = descriptor
     val input = decoder.beginStructure(descriptor)
     // Bit flags for elements read: 1 id, 2 amount, 4 credits, 8 status, 0x10 method, 0x20
     // createdAt; only the id bit is checked below.
     var seen = 0
     var id:String? = null
     // Start values equal the data class defaults, so a missing key gives the same value the
     // constructor would.
     var amount = 0
     var credits = 0
     var method:String? = null
     var status = ""
     var createdAt:String? = null
     var reading = 1
     // Keys are read in whatever order the input gives them; -1 ends the object, and a repeated
     // key overwrites the earlier value.
     while(reading!=0){val index=input.decodeElementIndex(descriptor)
      when(index){
       -1->reading=0
       0->{id = input.decodeStringElement(descriptor, 0); seen = seen or 1}
       1->{amount = input.decodeIntElement(descriptor, 1); seen = seen or 2}
       2->{credits = input.decodeIntElement(descriptor, 2); seen = seen or 4}
       3->{status = input.decodeStringElement(descriptor, 3); seen = seen or 8}
       4->{method = input.decodeNullableSerializableElement(
               descriptor, 4, String.serializer(), method); seen = seen or 0x10}
       5->{createdAt = input.decodeNullableSerializableElement(
               descriptor, 5, String.serializer(), createdAt); seen = seen or 0x20}
       else -> throw SerializationException("An unknown field for index $index")}}
     input.endStructure(descriptor)
     // An absent id is reported under the descriptor's serial name, before the id!! below can be
     // reached.
     if ((seen and 1) != 1) throw MissingFieldException(listOf("id"), descriptor.serialName)
     return CreditOrder(id!!, amount, credits, status, method, createdAt)
 }

 override fun serialize(encoder: Encoder, value: CreditOrder) {
     val id = value.id
     val createdAt = value.createdAt
     val method = value.method
     val status = value.status
     val credits = value.credits
     val amount = value.amount
     val descriptor = descriptor
     val output = encoder.beginStructure(descriptor)
     output.encodeStringElement(descriptor, 0, id)
     // Fields holding their default are skipped unless the format requests defaults; e.g.
     // CreditOrder("a", amount = 5) under JSON with encodeDefaults off writes only id and amount.
     // These comparisons must track the data class defaults, or a round trip would change values.
     if (output.shouldEncodeElementDefault(descriptor, 1)||
        amount!=0)output.encodeIntElement(descriptor, 1, amount)
     if (output.shouldEncodeElementDefault(descriptor, 2)||
        credits!=0)output.encodeIntElement(descriptor, 2, credits)
     if (output.shouldEncodeElementDefault(descriptor, 3)||
        status!="")output.encodeStringElement(descriptor, 3, status)
     if (output.shouldEncodeElementDefault(descriptor, 4)||
        method!=null)output.encodeNullableSerializableElement(
             descriptor, 4, String.serializer(), method)
     if (output.shouldEncodeElementDefault(descriptor, 5)||
        createdAt!=null)output.encodeNullableSerializableElement(
             descriptor, 5, String.serializer(), createdAt)
     output.endStructure(descriptor)
 }

 /**
  * Order matches element indexes 0 to 5; method and createdAt use nullable serializers so their
  * descriptors admit null.
  */
 override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
  String.serializer(),
  Int.serializer(),
  Int.serializer(),
  String.serializer(),
  String.serializer().nullable,
  String.serializer().nullable)

}
