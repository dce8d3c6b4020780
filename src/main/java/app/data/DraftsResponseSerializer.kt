/*
 * Reads and writes DraftsResponse as an object with one optional drafts list. The list's
 * serializer is read through .value from DraftsResponse.childSerializers, both when building the
 * descriptor and on each decode and encode call, so the descriptor and the codec use the same
 * entry.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object DraftsResponseSerializer : GeneratedSerializer<DraftsResponse> {
 override val descriptor: SerialDescriptor

 init {
  val initd = {
    val children = childSerializers()
    buildClassSerialDescriptor("pro.evnelor.app.data.DraftsResponse") {
      element("drafts", children[0].descriptor, isOptional = true)
    }
  }
  descriptor = initd()
 }

 /**
  * There are no required fields, so there is no seen mask; an absent drafts key becomes an empty
  * list rather than null.
  */
 override fun deserialize(decoder: Decoder): DraftsResponse {
     val descriptor = descriptor
     val input = decoder.beginStructure(descriptor)
     val children = DraftsResponse.childSerializers
     var drafts:List<DraftItem>? = null
     var reading = 1
     while(reading!=0){val index=input.decodeElementIndex(descriptor)
      when(index){
       -1->reading=0
       // This is an unchecked cast, and it only holds while drafts is a List<DraftItem>.
       0->{drafts = input.decodeSerializableElement(
               descriptor, 0, children[0].value as KSerializer<List<DraftItem>>, drafts)}
       else -> throw SerializationException("An unknown field for index $index")}}
     input.endStructure(descriptor)
     return DraftsResponse(drafts ?: emptyList())
 }

 override fun serialize(encoder: Encoder, value: DraftsResponse) {
     val drafts = value.drafts
     val descriptor = descriptor
     val output = encoder.beginStructure(descriptor)
     val children = DraftsResponse.childSerializers
     // Any empty list equals emptyList() structurally, so empty drafts is omitted unless the
     // format encodes defaults; a list with items is always written.
     if (output.shouldEncodeElementDefault(descriptor, 0)||
        drafts!=emptyList<DraftItem>())output.encodeSerializableElement(
             descriptor, 0, children[0].value as KSerializer<List<DraftItem>>, drafts)
     output.endStructure(descriptor)
 }

 /**
  * Index 0 reuses the DraftsResponse entry, keeping the descriptor and the element calls in step.
  */
 override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
  DraftsResponse.childSerializers[0].value)

}
